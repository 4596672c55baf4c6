/*
 * The My page is tested against the test server, with a fresh user before each test. The tests
 * cover logging in from the page's dialog, photos uploaded through Controller landing in one
 * album, the album's paged photo wall, the full-screen viewer, and deleting a photo with the
 * result sent back. They also cover the albums still shown offline. upload counts upload answers
 * in the uploaded field until it reaches n, and firstAlbum builds the My page, waits for one album
 * and returns the intent it starts. The server starts once for the class, so accounts made by
 * earlier tests remain on it.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.contoller.Controller;
import cn.velviren.showfunny.socialContact.my.ImageLook;
import cn.velviren.showfunny.util.SPUtils;

/** The My page: login from its dialog, the cloud album by date, an album's photos, the full-screen pager, deletion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewMyActivityTest {

	/**
	 * The application serves SPUtils, User, system services and the Controller.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private NewMyActivity my;
	/**
	 * Counts answers whose what code is 2; it starts at 0 for each test because JUnit creates a
	 * new instance per test.
	 */
	private int uploaded;

	@BeforeClass
	public static void server() {
		Screens.startServer();
	}

	@Before
	public void fresh() {
		Screens.freshUser();
	}

	private static int count(View grid) {
		return ((GridView) grid).getAdapter().getCount();
	}

	@Test
	public void loginDialogLogsIn() {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// A package of that name is installed in the shadow package manager, so it is present when
		// the dialog's login button is tapped.
		shadowOf(app.getPackageManager()).installPackage(weixin);
		NewMyActivity a = Robolectric.buildActivity(NewMyActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.bt_login).getVisibility());
		a.findViewById(R.id.user_header_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_weixinlogin).performClick();
		// The login is done once its toast shows that text, so the test polls for it.
		Screens.waitUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue((Integer) SPUtils.get(app, "user", 0) > 0);
		// The login source is stored as the literal "WECHAR".
		assertEquals("WECHAR", User.getInstance(app).getUserLoginFrom());
		assertEquals(View.GONE, a.findViewById(R.id.bt_login).getVisibility());
		assertTrue(((TextView) a.findViewById(R.id.tv_user_name)).getText().toString().startsWith("Local WEIXIN"));
	}

	/** Uploads n photos (each its own size) as the share sheet's upload sends them. */
	private void upload(int n) {
		Controller controller = new Controller(app, new Handler() {
			public void handleMessage(Message msg) {
				uploaded += msg.what == 2 ? 1 : 0;
			}
		});
		for (int i = 0; i < n; i++) {
			// Each photo is one pixel wider than the last, so with n = 3 the widths are 20, 21 and
			// 22.
			Bitmap photo = Bitmap.createBitmap(20 + i, 20, Bitmap.Config.ARGB_8888);
			photo.eraseColor(Color.BLUE);
			controller.uploadImage(photo);
		}
		// n is the target: every upload must have answered with code 2 before the caller goes on.
		Screens.waitUntil(() -> uploaded == n);
	}

	/** Opens the My page and its first album; returns the album's intent. */
	private Intent firstAlbum() {
		my = Robolectric.buildActivity(NewMyActivity.class).setup().get();
		GridView albums = (GridView) my.findViewById(R.id.items_grid);
		// All uploads of one test are expected to fall into a single album.
		Screens.waitUntil(() -> count(albums) == 1);
		// The click starts the album for a result; its intent is returned so AlbumActivity can be
		// built from it and the result handed back later.
		albums.performItemClick(null, 0, 0);
		return shadowOf(my).getNextStartedActivityForResult().intent;
	}

	@Test
	public void cloudAlbumByDatePagedLookedAtAndDeleted() {
		Screens.signUp();
		upload(41);
		Intent open = firstAlbum();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
		GridView photos = (GridView) album.findViewById(R.id.photo_wall);
		Button number = (Button) album.findViewById(R.id.tv_righttxt);
		// Of the 41 photos, the first page loads 40, while the button already shows the total 41.
		Screens.waitUntil(() -> count(photos) == 40 && "41张".equals(number.getText().toString()));
		photos.setSelection(39);
		shadowOf(Looper.getMainLooper()).idle();
		// Selecting the last loaded photo, at index 39, and reporting an idle scroll makes the
		// album load its next page, bringing the count to 41.
		album.onScrollStateChanged(photos, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.waitUntil(() -> count(photos) == 41);

		// Clicking photo 3 starts ImageLook with all 41 photos and the pager opened at index 3.
		photos.performItemClick(null, 3, 3);
		Intent look = Screens.nextStarted(ImageLook.class);
		assertEquals(41, ((ArrayList<?>) look.getSerializableExtra("photos")).size());
		ImageLook pager = Robolectric.buildActivity(ImageLook.class, look).setup().get();
		assertEquals(3, ((ViewPager) pager.findViewById(R.id.look_pager)).getCurrentItem());

		// A long click on photo 0, confirmed with the positive button, deletes it; the wall drops
		// to 40 once the success toast shows.
		photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(40, count(photos));
		album.findViewById(R.id.backbutton).performClick();
		// Back after a delete sets DELETESUCCESS, and passing that result to the My page stands in
		// for returning to it.
		assertEquals(AlbumActivity.DELETESUCCESS, shadowOf(album).getResultCode());
		shadowOf(my).receiveResult(open, AlbumActivity.DELETESUCCESS, null);

		// A new album screen built from the same intent must show the server's new total of 40.
		Button left = (Button) Robolectric.buildActivity(AlbumActivity.class, open).setup().get()
				.findViewById(R.id.tv_righttxt);
		Screens.waitUntil(() -> "40张".equals(left.getText().toString()));
	}

	/** No album at the first look, one after logging out and in again. */
	@Test
	public void anAlbumUploadedAfterAnEmptyFirstLookShowsAtTheNextLogin() {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weixin);
		my = Robolectric.buildActivity(NewMyActivity.class).setup().get();
		TextView warn = (TextView) my.findViewById(R.id.tv_warn);
		my.findViewById(R.id.bt_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_weixinlogin).performClick();
		// The first login shows the empty-album warning, and only then is the photo uploaded.
		Screens.waitUntil(() -> warn.getText().toString().startsWith("你还没有云相册"));
		upload(1);
		my.findViewById(R.id.buttonmenu).performClick();
		// The menu screen is started for a result, and answering it with 1021 is the test's way of
		// logging out, so the login button works again.
		shadowOf(my).receiveResult(shadowOf(my).getNextStartedActivityForResult().intent, 1021, null);
		my.findViewById(R.id.bt_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_weixinlogin).performClick();
		// The second login must now list the album uploaded after the first look.
		Screens.waitUntil(() -> count(my.findViewById(R.id.items_grid)) == 1);
	}

	@Test
	public void offlineShowsCachedAlbums() {
		Screens.signUp();
		upload(1);
		Intent open = firstAlbum();
		View photos = Robolectric.buildActivity(AlbumActivity.class, open).setup().get().findViewById(R.id.photo_wall);
		Screens.waitUntil(() -> count(photos) == 1);

		// With the network gone, the My page and the album must still show the one album and the
		// one photo loaded while online.
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		my = Robolectric.buildActivity(NewMyActivity.class).setup().get();
		assertEquals(1, count(my.findViewById(R.id.items_grid)));
		assertEquals(1, count(Robolectric.buildActivity(AlbumActivity.class, open).setup().get().findViewById(R.id.photo_wall)));
	}
}
