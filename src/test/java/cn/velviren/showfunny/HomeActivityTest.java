/*
 * Tests the old HomeActivity: its sliding-menu entries and settings dialog, the one-time default
 * pose and sticker download, and logout. Before each test the server is started and
 * Screens.freshUser runs. click idles the main looper after each tap, so posted work runs before
 * the next check.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import cn.velviren.showfunny.bean.NewPose;
import cn.velviren.showfunny.bean.NewSticker;
import cn.velviren.showfunny.socialContact.ChangepwdActivity;
import cn.velviren.showfunny.socialContact.my.NewUserCenter;
import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.SettingsPerf;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

/** The old home: sliding menu, settings dialog, default downloads, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * The application context lets checks read the database and preferences shared by every
	 * activity.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		Screens.startServer();
	}

	@Before
	public void fresh() {
		Screens.freshUser();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs posted work such as menu opening or dialog display before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuEntriesOpenTheirScreens() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(a, R.id.home_lef_bt);
		// ids and screens are paired by index; each entry must open the screen at the same
		// position.
		int[] ids = { R.id.my, R.id.number_bd, R.id.chang_pwd, R.id.feed_book, R.id.post_camera };
		Class<?>[] screens = { NewUserCenter.class, NumberBuider.class, ChangepwdActivity.class, Feedbook.class,
				MainActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			// Unchecked cast: the array is typed Class<?>, and every element is an Activity
			// subclass.
			Screens.nextStarted((Class<? extends Activity>) screens[i]);
		}
		click(a, R.id.set_bt);
		// Picking "woman" in the settings dialog leads to the Bluetooth device list.
		ShadowDialog.getLatestDialog().findViewById(R.id.woman).performClick();
		Screens.nextStarted(BluetoothListV4.class);
	}

	@Test
	public void defaultPosesAndStickersDownloadOnce() throws Exception {
		Robolectric.buildActivity(HomeActivity.class).setup();
		DbUtils db = DbUtils.create(app);
		// Waits until the database holds at least one pose and one sticker, since the downloads
		// finish off the main thread.
		Screens.waitUntil(() -> db.findFirst(Selector.from(NewPose.class)) != null && db.findFirst(Selector.from(NewSticker.class)) != null);
		assertTrue(SettingsPerf.getIsDefault(app));
	}

	@Test
	public void backLogsOut() {
		Screens.signUp();
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		click(a, R.id.back);
		// Logout stores 0 under "user" and clears the stored user id.
		assertEquals(0, SPUtils.get(app, "user", 0));
		assertEquals("", SettingsPerf.getUserId(app));
		assertTrue(a.isFinishing());
		Screens.openNext(WelcomeActivity.class);
		// WelcomeActivity is the only screen started; nothing follows it.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
