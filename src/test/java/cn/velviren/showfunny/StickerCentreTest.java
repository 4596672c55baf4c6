/*
 * Tests for the sticker centre. Each test saves one DownSticker row, opens StickersActivity and
 * waits until both pager tabs have filled their expandable lists. One test checks the tab title,
 * the group counts and what each group holds, then downloads a sticker from the first group by
 * tapping it in the grid and pressing the preview's download button; the new row is saved and the
 * group empties. The other test puts a plain file where the sticker folder goes, so the same
 * download fails; the HUD closes, a toast appears and nothing is saved.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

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
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import cn.velviren.showfunny.bean.DownSticker;

import com.lidroid.xutils.DbUtils;

@RunWith(RobolectricTestRunner.class)
public class StickerCentreTest {

	private StickersActivity activity;
	private ViewPager pager;
	/**
	 * Only reads are made through this handle after setUp; the assertions count DownSticker rows
	 * in it to see whether a download was stored.
	 */
	private DbUtils db;

	/** Sticker 20004 (可爱/表情) is already saved; the centre opens and lists both tabs' groups. */
	@Before
	public void setUp() throws Exception {
		Screens.startServer();
		db = DbUtils.create(RuntimeEnvironment.getApplication());
		db.save(new DownSticker(new JSONObject("{id:20004,name:'sticker_20004.png',typeId:5,childTypeName:'表情'}")));
		activity = Robolectric.buildActivity(StickersActivity.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.pager);
		// Tab 0 must show four rows: two group headers, each followed by its grid. downloadFirst
		// relies on this, because it reads the first group's grid from row 1.
		Screens.waitUntil(() -> pager.getAdapter().getCount() == 2 && groups(1) != null && groups(0) != null
				&& list(0).getChildCount() == 4);
	}

	private ExpandableListView list(int tab) {
		// Takes the list from the fragment the adapter gives for the tab. That fragment's view is
		// null until it has been created, and the setUp wait covers that.
		return (ExpandableListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
				.findViewById(R.id.expandableListView);
	}

	private ExpandableListAdapter groups(int tab) {
		return list(tab).getExpandableListAdapter();
	}

	private List<?> group(int tab, int position) {
		return (List<?>) groups(tab).getGroup(position);
	}

	/** Taps the first sticker of the first tab's first group (帽子) and downloads it from the preview. */
	private void downloadFirst() {
		GridView grid = (GridView) list(0).getChildAt(1).findViewById(R.id.GridView_toolbar);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
		assertNotNull(Screens.hud());
	}

	@Test
	public void typesAreTabsGroupedByChildTypeAndATappedStickerIsSaved() throws Exception {
		assertEquals("搞怪", pager.getAdapter().getPageTitle(0));
		assertEquals(2, groups(0).getGroupCount());
		assertEquals("帽子", ((DownSticker) group(0, 0).get(0)).getChildTypeName());
		assertEquals(1, groups(1).getGroupCount());
		assertEquals("sticker_20003.png", ((DownSticker) group(1, 0).get(0)).getName());
		// The second tab's single group holds only sticker_20003, so the already saved 20004 is
		// not offered there.
		assertEquals(1, group(1, 0).size());

		downloadFirst();
		// Two rows means the seeded one plus the download. A null HUD means the progress display
		// has closed.
		Screens.waitUntil(() -> db.findAll(DownSticker.class).size() == 2 && Screens.hud() == null);
		assertEquals("sticker_20001.png", db.findAll(DownSticker.class).get(0).getName());
		assertEquals(0, group(0, 0).size());
	}

	@Test
	public void aFailedDownloadClosesTheHud() throws Exception {
		// A file occupies the folder path, so the download cannot make its folder. The file is
		// deleted at the end so that other tests can create the folder.
		File stickerDir = new File("/sdcard/" + activity.getFilesDir() + "/sticker");
		stickerDir.getParentFile().mkdirs();
		assertTrue(stickerDir.createNewFile());
		downloadFirst();
		Screens.waitUntil(() -> Screens.hud() == null);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.findAll(DownSticker.class).size());
		assertEquals(1, group(0, 0).size());
		stickerDir.delete();
	}
}
