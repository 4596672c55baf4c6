/*
 * From the material store, each "more" button opens a screen with one tab per class of item. The
 * test checks the tab counts and titles and the rows inside a tab. It also checks that an effect
 * downloaded from a tab's dialog reaches the database with both of its files present. page finds a
 * tab's grid through the FragmentPagerAdapter, so that tab's fragment must already have its view.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.util.SPUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

@RunWith(RobolectricTestRunner.class)
public class MoreMaterialTest {

	/** The grid of the given tab of a More screen. */
	private static GridView page(FragmentActivity more, int tab) {
		ViewPager pager = (ViewPager) more.findViewById(R.id.pager);
		// This relies on getItem giving back the fragment the pager shows, with its view created;
		// for a tab not yet built, getView would be null.
		return (GridView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView()
				.findViewById(R.id.photo_wall);
	}

	@Test
	public void eachClassOfTheStoreIsATabWithItsRowsAndTheDialog() throws Exception {
		Screens.startServer();
		final MaterialActivity material = Robolectric.buildActivity(MaterialActivity.class).setup().get();
		// Adapter counts are polled until all three store sections have loaded from the server.
		Screens.waitUntil(() -> ((GridView) material.findViewById(R.id.effect_gridview)).getCount() > 0
				&& ((GridView) material.findViewById(R.id.pose_gridview)).getCount() > 0
				&& ((GridView) material.findViewById(R.id.sticker_gridview)).getCount() > 0);

		material.findViewById(R.id.bt_img_pose).performClick();
		MorePoseActivity poses = Screens.openNext(MorePoseActivity.class);
		ViewPager pager = (ViewPager) poses.findViewById(R.id.pager);
		// The pose screen has two classes, so two tabs.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("趣拍", pager.getAdapter().getPageTitle(0));
		assertEquals(2, page(poses, 0).getCount());
		// The tab's second item must be id 10001 or 10002, the two poses of that class.
		assertTrue(((NewPose) page(poses, 0).getAdapter().getItem(1)).getId() <= 10002); // 趣拍: 10001, 10002

		material.findViewById(R.id.bt_img_sticker).performClick();
		MoreStickerActivity stickers = Screens.openNext(MoreStickerActivity.class);
		assertEquals("可爱", ((ViewPager) stickers.findViewById(R.id.pager)).getAdapter().getPageTitle(1));
		assertEquals(2, page(stickers, 1).getCount());
		// The first sticker of the second tab must be id 20003 or 20004, that class's two
		// stickers.
		assertTrue(((NewSticker) page(stickers, 1).getAdapter().getItem(0)).getId() >= 20003); // 可爱: 20003, 20004

		material.findViewById(R.id.bt_img_effect).performClick();
		final MoreEffectActivity effects = Screens.openNext(MoreEffectActivity.class);
		assertEquals("装饰", ((ViewPager) effects.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
		assertEquals(2, page(effects, 0).getCount());

		// A stored user id of 1 lets the download run without the login dialog.
		SPUtils.put(effects, "user", 1);
		page(effects, 0).getChildAt(0).findViewById(R.id.img_photo).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_download).performClick();
		final DbUtils db = DbUtils.create(effects);
		// The id is read from the same first item that was tapped, so the row polled below is the
		// downloading one.
		final int id = ((Effect) page(effects, 0).getAdapter().getItem(0)).getId();
		Screens.waitUntil(() -> ((Effect) db.findFirst(Selector.from(Effect.class).where("id", "=", id)))
				.getDownloadFlag() == 1 && Screens.hud() == null);
		Effect effect = db.findFirst(Selector.from(Effect.class).where("id", "=", id));
		// An effect downloads two files, one behind each path, and both must exist as regular
		// files.
		assertTrue(new File(effect.getTPathDownloadPath()).isFile());
		assertTrue(new File(effect.getHDPathDownloadPath()).isFile());
		page(effects, 0).getChildAt(0).findViewById(R.id.img_photo).performClick();
		// Once the effect is downloaded, tapping it again shows the delete icon.
		assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.imgdelete).getVisibility());
	}
}
