/*
 * Tests the pose library screen against a seeded database. setUp saves pose 10003 and waits until
 * both tabs' grids are filled. Each test then downloads poses through the preview dialog and
 * checks the database, the file on disk, the grid counts and the progress HUD. A saved pose leaves
 * the library grid.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import cn.velviren.showfunny.bean.Pose;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

@RunWith(RobolectricTestRunner.class)
public class PoseLibraryTest {

	private PoseActivtyMiddle activity;
	private ViewPager pager;
	private DbUtils db;

	/** Pose 10003 (合影) is already saved; the library opens and shows both tabs' grids. */
	@Before
	public void setUp() throws Exception {
		Screens.startServer();
		db = DbUtils.create(RuntimeEnvironment.getApplication());
		db.save(new Pose(new JSONObject("{id:10003,name:'pose_10003.png',typeId:4}")));
		activity = Robolectric.buildActivity(PoseActivtyMiddle.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
		Screens.waitUntil(() -> pager.getAdapter().getCount() == 2 && grid(0).getChildCount() > 0
				&& grid(1).getCount() > 0);
	}

	private GridView grid(int tab) {
		// Reads the grid from the view of the fragment the adapter returns for the tab.
		return (GridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
				.findViewById(R.id.photo_wall);
	}

	/** Taps the grid's first pose and downloads it from the preview. */
	private void downloadFirst() {
		grid(0).performItemClick(grid(0).getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
		// The HUD must be up right after the click; the tests then wait for it to close.
		assertNotNull(Screens.hud());
	}

	private boolean saved(int id) throws Exception {
		Pose pose = new Pose();
		pose.setId(id);
		// Builds a Pose carrying only the id and looks for it among all saved rows with contains,
		// so the result depends on how Pose compares.
		return db.findAll(Pose.class).contains(pose);
	}

	@Test
	public void typesAreTabsAndATappedPoseIsSavedAndLeavesTheGrid() throws Exception {
		assertEquals("趣拍", pager.getAdapter().getPageTitle(0));
		assertEquals("合影", pager.getAdapter().getPageTitle(1));
		// Before any download, tab 1 holds one entry and tab 0 holds two.
		assertEquals(1, grid(1).getCount());
		assertEquals(2, grid(0).getCount());

		downloadFirst();
		Screens.waitUntil(() -> saved(10001) && Screens.hud() == null);
		// The downloaded pose 10001 leaves the grid, and its file exists at the stored download
		// path.
		assertEquals(1, grid(0).getCount());
		Pose pose = db.findFirst(Selector.from(Pose.class).where("id", "=", 10001));
		assertTrue(new File(pose.getDownloadPath()).isFile());
	}

	@Test
	public void afterADownloadATapTakesThePoseTheGridShows() throws Exception {
		downloadFirst();
		// Waiting for one remaining child makes the second tap hit the pose now first in the grid,
		// 10002.
		Screens.waitUntil(() -> saved(10001) && Screens.hud() == null && grid(0).getChildCount() == 1);
		downloadFirst();
		Screens.waitUntil(() -> Screens.hud() == null);
		assertTrue(saved(10002));
		assertEquals(0, grid(0).getCount());
	}

	@Test
	public void aFailedDownloadClosesTheHud() throws Exception {
		// A plain file placed at the pose folder's path makes the download fail.
		File poseDir = new File("/sdcard/" + activity.getFilesDir() + "/pose");
		poseDir.getParentFile().mkdirs();
		assertTrue(poseDir.createNewFile());
		downloadFirst();
		Screens.waitUntil(() -> Screens.hud() == null);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertFalse(saved(10001));
		// The failure shows the toast, saves nothing and keeps both poses in the grid.
		assertEquals(2, grid(0).getCount());
		// Removes the blocking file again.
		poseDir.delete();
	}
}
