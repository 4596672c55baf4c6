/*
 * Two camera screens are driven from their entry points: the beauty camera opened by the home
 * hub's button, and the older camera opened through the chooser. Each one shoots a JPEG, and photo
 * checks that JPEG on disk. The older-camera test then flips two settings in the popup menu and
 * shows that, in touch mode, a tap on the preview shoots while a tap on the settings button does
 * not. It finishes by opening the advanced settings list. Native graphics mode lets BitmapFactory
 * decode the saved file, and the server starts before each test.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.velviren.showfunny.util.SPUtils;
import cn.velviren.showfunny.util.SettingsPerf;

/** The beauty camera and the older camera: both take photos as the fun camera does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Before
	public void setUp() {
		Screens.startServer();
	}

	/** Shoots the n-th photo and checks it is saved under DCIM/Camera, scanned and counted. */
	static void photo(FaceCameraActivity a, Runnable press, int n) {
		// The shot is given a 320×240 blue JPEG; decoding a width of 320 from the saved file shows
		// that those bytes were written.
		Screens.shoot(a, press, Screens.jpeg(320, 240, Color.BLUE));
		// n counts the photos this activity has taken so far, so the second shot is looked up as
		// number 2.
		File saved = FaceCameraActivityTest.saved(a, n);
		assertEquals(320, BitmapFactory.decodeFile(saved.getPath()).getWidth());
	}

	@Test
	public void beautyCameraFromTheHubTakesAPhoto() {
		HomePageFragmentActivity hub = Robolectric.buildActivity(HomePageFragmentActivity.class).setup().get();
		// The camera button is pressed only after the hub has stored "loaded" in SPUtils.
		Screens.waitUntil(() -> (Boolean) SPUtils.get(hub, "loaded", false));
		hub.findViewById(R.id.bt_camera).performClick();
		NewMainActivity a = Screens.openNext(NewMainActivity.class);
		photo(a, () -> a.findViewById(R.id.take_photo).performClick(), 1);
		a.findViewById(R.id.gallery).performClick();
		// The gallery button passes the taken photos under "paths"; one shot so far gives a size
		// of 1.
		assertEquals(1, Screens.nextStarted(PhotoPreviewActivity.class).getStringArrayListExtra("paths").size());
	}

	@Test
	public void olderCameraShootsOnTouchInTouchModeAndOpensAdvancedSettings() {
		ChooseCameraActivity chooser = Robolectric.buildActivity(ChooseCameraActivity.class).setup().get();
		chooser.findViewById(R.id.group_photo).performClick();
		MainActivity a = Screens.openNext(MainActivity.class);
		photo(a, () -> a.findViewById(R.id.take_photo).performClick(), 1);

		a.findViewById(R.id.main_setting).performClick();
		PopupWindow menu = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		CheckBox touch = (CheckBox) menu.getContentView().findViewById(R.id.touch_cb);
		CheckBox pro = (CheckBox) menu.getContentView().findViewById(R.id.pro_cb);
		// Defaults are touch mode off and pro mode on; each click flips one, and SettingsPerf must
		// read back the flipped values.
		assertFalse(touch.isChecked());
		assertTrue(pro.isChecked());
		touch.performClick();
		pro.performClick();
		assertTrue(SettingsPerf.getTouchMode(a, SettingsPerf.ISTOUCH));
		assertFalse(SettingsPerf.getTakeMode(a, SettingsPerf.ISPRO));
		// a touch anywhere on the preview takes the photo
		photo(a, () -> {
			long t = SystemClock.uptimeMillis();
			// A bare ACTION_DOWN at (160, 200), sent through the decor view, reaches the preview
			// the way a finger would.
			MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0);
			a.getWindow().getDecorView().dispatchTouchEvent(e);
			e.recycle();
		}, 2);
		// a touch on a button takes none
		Object last = ReflectionHelpers.getField(Screens.camera(a), "mJpegCallback");
		int[] at = new int[2];
		a.findViewById(R.id.main_setting).getLocationOnScreen(at);
		int[] topBar = new int[2];
		a.findViewById(R.id.back_btn).getLocationOnScreen(topBar);
		// The settings button must sit below the top bar, so the tap below lands on the button and
		// not on the bar.
		assertTrue(at[1] >= topBar[1] + a.findViewById(R.id.back_btn).getHeight()); // the settings bar sits below the top bar
		long t = SystemClock.uptimeMillis();
		// The touch goes one pixel inside the button's top-left corner, at (at[0] + 1, at[1] + 1).
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0);
		a.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
		// Idling first lets any shot the touch posted run before the callback is compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(last, ReflectionHelpers.getField(Screens.camera(a), "mJpegCallback"));

		menu.getContentView().findViewById(R.id.advanced).performClick();
		AdvancedSet advanced = Screens.openNext(AdvancedSet.class);
		// The advanced settings screen lists exactly four rows.
		assertEquals(4, ((ListView) advanced.findViewById(R.id.mList)).getAdapter().getCount());
	}
}
