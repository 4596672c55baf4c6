/*
 * Tests the hub (HomePageFragmentActivity) and the older HomePageActivity against the test server.
 * The button tests walk every entry, including the photo pick into the editor and the settings
 * popup. The data tests wait for the first start to seed bundled poses, stickers and effects into
 * the database and onto external storage. They then wait for the server's news to be saved and
 * downloaded, and for the red dot to follow whether news is pending. Most checks poll with
 * Screens.waitUntil because the loading runs off the main thread.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velviren.showfunny.bean.Effect;
import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.util.SPUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	/**
	 * Set by openHub; tests that read hub must call openHub first.
	 */
	private HomePageFragmentActivity hub;

	@Before
	public void setUp() {
		Screens.startServer();
	}

	private HomePageFragmentActivity openHub() {
		return hub = Robolectric.buildActivity(HomePageFragmentActivity.class).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** On the hub page and on its activity form: each button opens its screen. */
	@Test
	public void hubButtonsOpenTheirScreens() {
		// On the first start the server has news: the red dot shows until the material centre opens.
		final View redDot = openHub().findViewById(R.id.img_newstate);
		// The dot only shows once the server's answer reports news, hence the wait.
		Screens.waitUntil(() -> redDot.getVisibility() == View.VISIBLE);
		checkButtons(hub);
		// checkButtons opens the material centre, which clears the dot.
		assertEquals(View.GONE, redDot.getVisibility());
		// The same buttons are checked on HomePageActivity, which has the same ids.
		checkButtons(Robolectric.buildActivity(HomePageActivity.class).setup().get());
	}

	private void checkButtons(Activity home) {
		click(home, R.id.bt_private);
		Screens.nextStarted(NewMyActivity.class);
		click(home, R.id.bt_camera);
		Screens.nextStarted(NewMainActivity.class);
		click(home, R.id.bt_news);
		Screens.nextStarted(DiscoveryActivity.class);
		click(home, R.id.bt_material);
		Screens.nextStarted(MaterialActivity.class);

		click(home, R.id.bt_photo);
		Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "a.jpg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
		Uri photo = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(Screens.nextStarted(PhotoEditActivity.class).getStringExtra("path").matches(".*/DCIM/a.*\\.jpg"));

		click(home, R.id.bt_setting);
		PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(0.5f, home.getWindow().getAttributes().alpha, 0);
		TextView pose = (TextView) popup.getContentView().findViewById(R.id.bt_pose);
		pose.performClick();
		assertEquals(home.getString(R.string.open_pose), pose.getText().toString());
		assertTrue((Boolean) SPUtils.get(home, "pose_switch", false));
		pose.performClick();
		assertFalse((Boolean) SPUtils.get(home, "pose_switch", true));
		popup.getContentView().findViewById(R.id.bt_bluetooth).performClick();
		Screens.nextStarted(BluetoothListV4.class);
		assertFalse(popup.isShowing());
		assertEquals(1f, home.getWindow().getAttributes().alpha, 0);
		click(home, R.id.bt_setting);
		// The same popup object is tapped after reopening, which shows that it is reused rather
		// than rebuilt.
		popup.getContentView().findViewById(R.id.bt_aboutus).performClick();
		Screens.nextStarted(AboutUsActivity.class);
	}

	/** The first start seeds the assets once; the server's new materials are saved and their files downloaded. */
	@Test
	public void firstStartSeedsAssetsAndDownloadsNews() throws Exception {
		openHub();
		final DbUtils db = DbUtils.create(hub);
		// "loaded" is set once the bundled assets have been seeded.
		Screens.waitUntil(() -> (Boolean) SPUtils.get(hub, "loaded", false));
		assertEquals(10, db.findAll(Selector.from(NewPose.class).where("typeId", "=", Integer.MAX_VALUE)).size());
		assertEquals(4, db.findAll(Selector.from(NewSticker.class).where("typeId", "=", "2147483647")).size());
		// Material files live under "/sdcard/" followed by the app's files directory path.
		String sd = "/sdcard/" + hub.getFilesDir();
		assertTrue(new File(sd + "/effect/ears.png").exists());
		// Bundled effects 1 and 2 count as downloaded at once, since their files come from the
		// assets.
		assertEquals(1, db.findById(Effect.class, 1).getDownloadFlag());
		assertEquals(1, db.findById(Effect.class, 2).getDownloadFlag());

		// Done only when no pose, sticker or effect still has downloadFlag 0 and exactly four
		// effects exist.
		Screens.waitUntil(() -> db.findAll(Selector.from(NewPose.class).where("downloadFlag", "=", 0)).isEmpty()
				&& db.findAll(Selector.from(NewSticker.class).where("downloadFlag", "=", 0)).isEmpty()
				&& db.findAll(Selector.from(Effect.class).where("downloadFlag", "=", 0)).isEmpty()
				&& db.findAll(Effect.class).size() == 4);
		assertTrue(new File(sd + "/pose/10001").length() > 0);
		assertTrue(new File(sd + "/sticker/20004").length() > 0);
		// Effect 30002 keeps the local file path of its download in HDPathDownloadPath.
		assertTrue(new File(db.findById(Effect.class, 30002).getHDPathDownloadPath()).length() > 0);

		// A connectivity change asks again: nothing is new since the last request, so the red dot goes.
		final View redDot = hub.findViewById(R.id.img_newstate);
		assertEquals(View.VISIBLE, redDot.getVisibility());
		// A connectivity broadcast triggers a new request; with nothing newer, the dot hides.
		hub.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Screens.waitUntil(() -> redDot.getVisibility() == View.GONE);
		click(hub, R.id.bt_material); // each effect's tile shows its thumbnail, the bundled ones too
		GridView effects = (GridView) Screens.openNext(MaterialActivity.class).findViewById(R.id.effect_gridview);
		Screens.waitUntil(() -> {
			for (int i = 0; i < effects.getChildCount(); i++) {
				if (((ImageView) effects.getChildAt(i).findViewById(R.id.img_photo)).getDrawable() == null) {
					return false;
				}
			}
			// Passes only when all four tiles exist and each has a thumbnail drawn.
			return effects.getChildCount() == 4;
		});
	}

	/** A later start with no new poses or effects still downloads the new stickers: a kind without news stops no queue. */
	@Test
	public void newsOfOneKindDownloadAfterAnotherKindWithout() {
		Context app = RuntimeEnvironment.getApplication();
		// Far-future request times for poses and effects, so the server reports nothing new of
		// either kind and only the sticker queue has work.
		SPUtils.put(app, "poserequest_time", "2099-01-01 00:00:00");
		SPUtils.put(app, "effect_time", "2099-01-01 00:00:00");
		openHub();
		final DbUtils db = DbUtils.create(hub);
		Screens.waitUntil(() -> db.findAll(Selector.from(NewSticker.class).where("downloadFlag", "=", 1)).size() == 8);
		assertTrue(new File("/sdcard/" + hub.getFilesDir() + "/sticker/20001").length() > 0);
	}

	/** The application centre's banner turns with its dots and captions; its buttons open the cameras. */
	@Test
	public void applicationCentreTurnsBannerAndOpensCameras() {
		openHub();
		click(hub, R.id.main_right);
		final TextView caption = (TextView) hub.findViewById(R.id.tvmessage);
		final View dot2 = hub.findViewById(R.id.point2);
		Screens.waitUntil(() -> hub.getString(R.string.shexiangji_message).equals(caption.getText().toString()));
		// The second dot's background switches from guide_point to guide_point_pre as the banner
		// turns to the second caption.
		assertEquals(R.drawable.guide_point, shadowOf(dot2.getBackground()).getCreatedFromResId());
		Screens.waitUntil(() -> hub.getString(R.string.quweixiangji_message).equals(caption.getText().toString()));
		assertEquals(R.drawable.guide_point_pre, shadowOf(dot2.getBackground()).getCreatedFromResId());

		click(hub, R.id.quweixiangji);
		Screens.openNext(FaceCameraActivity.class);
		click(hub, R.id.shexiangji);
		Screens.nextStarted(RecordVideoActivity.class);
	}

	/** Offline, the home screen DiscoveryActivity opens seeds first: the fun camera still lists the asset effects. */
	@Test
	public void homePageActivitySeedsEffectsToo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the hub cannot download, so any effects must come from the
		// seeding.
		shadowOf(cm).setActiveNetworkInfo(null);
		final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// HomePageActivity seeds on its own; the hub opened afterwards finds "loaded" already set.
		Screens.waitUntil(() -> (Boolean) SPUtils.get(home, "loaded", false));
		openHub();
		click(hub, R.id.main_right);
		click(hub, R.id.quweixiangji);
		FaceCameraActivity camera = Screens.openNext(FaceCameraActivity.class);
		// The two effect classes come only from the seeded assets.
		assertEquals(2, ((RecyclerView) camera.findViewById(R.id.my_recycler_txtview)).getAdapter().getItemCount());
	}
}
