/*
 * The material store is opened against the test server, and each test waits until the pose,
 * sticker and effect grids all have children. The tests cover download and delete through each
 * item's dialog, the login that a logged-out user needs before a download, and the offline fail
 * layout. open rebuilds the activity and a DbUtils on it, so the tests read the same local
 * database the activity writes, and pose looks rows up there by id. The offline test swaps the
 * shadow network between null and the saved active info, and it seeds eight poses to check what
 * the store shows without a network.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.contoller.LoginController;
import cn.velviren.showfunny.util.SPUtils;

import com.google.gson.GsonBuilder;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {

	/**
	 * open replaces both fields on every call; db is created on the activity, so its queries see
	 * the rows that activity saved.
	 */
	private MaterialActivity activity;
	private DbUtils db;

	@Before
	public void setUp() {
		Screens.startServer();
	}

	private void open() {
		activity = Robolectric.buildActivity(MaterialActivity.class).setup().get();
		db = DbUtils.create(activity);
	}

	private GridView grid(int id) {
		return (GridView) activity.findViewById(id);
	}

	private void waitForSections() {
		// Child views are counted, not adapter items, because tap calls getChildAt and needs
		// laid-out item views.
		Screens.waitUntil(() -> grid(R.id.pose_gridview).getChildCount() > 0
				&& grid(R.id.sticker_gridview).getChildCount() > 0 && grid(R.id.effect_gridview).getChildCount() > 0);
	}

	/** Taps the item's picture and returns the download/delete dialog it opens. */
	private Dialog tap(int gridId, int position) {
		grid(gridId).getChildAt(position).findViewById(R.id.img_photo).performClick();
		// tap assumes the picture click shows its dialog at once, so the latest dialog is that
		// one.
		return ShadowDialog.getLatestDialog();
	}

	/** Each text shows dark on the dialog's white (the dialog theme's own text colour is a light grey). */
	private static void assertDark(Dialog d, String... texts) {
		for (String t : texts) {
			ArrayList<View> found = new ArrayList<View>();
			d.getWindow().getDecorView().findViewsWithText(found, t, View.FIND_VIEWS_WITH_TEXT);
			// Exactly one view may carry the text, so a duplicate label cannot pass by chance.
			assertEquals(t, 1, found.size());
			// Luminance runs from 0 for black to 1 for white; a value under 0.2 counts as dark.
			assertTrue(t, Color.luminance(((TextView) found.get(0)).getCurrentTextColor()) < 0.2f);
		}
	}

	private NewPose pose(int id) throws Exception {
		return db.findFirst(Selector.from(NewPose.class).where("id", "=", id));
	}

	@Test
	public void showsNewestFromServerThenDownloadsAndDeletes() throws Exception {
		open();
		waitForSections();
		// The server's four poses are stored locally, and the newest, id 10004, heads the grid.
		assertEquals(4, db.findAll(NewPose.class).size());
		NewPose newest = (NewPose) grid(R.id.pose_gridview).getAdapter().getItem(0);
		assertEquals(10004, newest.getId());
		assertEquals(2, grid(R.id.effect_gridview).getCount());

		// With a user id of 1 stored, the download starts without the login dialog that the next
		// test goes through.
		SPUtils.put(activity, "user", 1);
		Dialog dialog = tap(R.id.pose_gridview, 0);
		// Before any download the dialog hides its delete icon.
		assertEquals(View.GONE, dialog.findViewById(R.id.imgdelete).getVisibility());
		dialog.findViewById(R.id.bt_download).performClick();
		// Waiting first for the progress HUD to appear, then for flag 1 with the HUD gone, keeps
		// the check from passing before the download has begun.
		Screens.waitUntil(() -> Screens.hud() != null);
		Screens.waitUntil(() -> pose(10004).getDownloadFlag() == 1 && Screens.hud() == null);
		File file = new File(pose(10004).getDownloadPath());
		assertTrue(file.length() > 0);

		dialog = tap(R.id.pose_gridview, 0);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgdelete).getVisibility());
		dialog.findViewById(R.id.imgdelete).performClick();
		// Deleting removes the file and clears the row's flag to 0 and its path to null.
		assertFalse(file.exists());
		assertEquals(0, pose(10004).getDownloadFlag());
		assertNull(pose(10004).getDownloadPath());
	}

	@Test
	public void loggedOutUserLogsInBeforeTheDownload() throws Exception {
		// nanoTime gives each run a new account name, so register never meets one already on the
		// server.
		final String name = "mat" + System.nanoTime();
		final List<Integer> answers = new ArrayList<Integer>();
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// Each answer's what code is collected; 1 is taken as a successful register.
				answers.add(msg.what);
			}
		};
		open();
		new LoginController(activity, handler).register(name, name + "@example.com", "secret1");
		Screens.waitUntil(() -> answers.contains(1));
		waitForSections();

		// With no stored user, the download button opens the login dialog, and no HUD appears.
		tap(R.id.sticker_gridview, 0).findViewById(R.id.bt_download).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertNotNull(login.findViewById(R.id.tv_login_other_way));
		assertDark(login, "登录后才能使用该功能", "微博", "QQ", "微信");
		assertNull(Screens.hud());
		login.findViewById(R.id.tv_login_other_way).performClick();
		Dialog email = ShadowDialog.getLatestDialog();
		// Idling lays out the email dialog, so the widths measured below are real.
		shadowOf(Looper.getMainLooper()).idle();
		assertDark(email, "帐号登录", "取消");
		for (int id : new int[] { R.id.et_email, R.id.tv_forget_password }) { // shown whole
			TextView v = (TextView) email.findViewById(id);
			// An empty field is measured by its hint instead of its text.
			String text = (v.getText().length() > 0 ? v.getText() : v.getHint()).toString();
			// The text must fit in the width left after padding, so it is drawn whole on one line.
			assertTrue(v.getPaint().measureText(text) <= v.getWidth() - v.getTotalPaddingLeft() - v.getTotalPaddingRight());
		}
		((EditText) email.findViewById(R.id.et_email)).setText(name);
		((EditText) email.findViewById(R.id.et_pass)).setText("secret1");
		email.findViewById(R.id.bt_login).performClick();
		// After login the pending download goes on; a sticker row with downloadFlag 1 and no HUD
		// shows that it finished.
		Screens.waitUntil(() -> db.findFirst(Selector.from(NewSticker.class).where("downloadFlag", "=", 1)) != null
				&& Screens.hud() == null);
		assertTrue((Integer) SPUtils.get(activity, "user", 0) > 0);
	}

	@Test
	public void offlineShowsTheFailLayoutOrTheStoreAndRefreshLoads() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept so it can be restored after the offline start.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_netfail).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.scview).getVisibility());
		// The offline start also toasts the networkdisconnect string.
		assertEquals(activity.getString(R.string.networkdisconnect), ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(online);
		activity.findViewById(R.id.bt_refresh).performClick();
		waitForSections();
		assertEquals(View.GONE, activity.findViewById(R.id.ll_netfail).getVisibility());

		List<NewPose> stored = new ArrayList<NewPose>();
		// Eight poses with ids 1 to 8 are built, and createdTime rises with the id.
		for (int i = 1; i <= 8; i++) {
			stored.add(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(
					"{id:" + i + ",typeId:1,typeName:'t',createdTime:'2016-01-0" + i + " 10:00:00'}", NewPose.class));
		}
		db.saveAll(stored);
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		// Offline, the grid shows only six of the eight stored rows, and id 8, the latest created,
		// comes first.
		assertEquals(6, grid(R.id.pose_gridview).getCount());
		assertEquals(8, ((NewPose) grid(R.id.pose_gridview).getAdapter().getItem(0)).getId());
	}
}
