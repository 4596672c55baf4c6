package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.custom_view.MyProgress;
import standin.server.StandInServer;

/** Test helpers shared by the screen tests: the stand-in server, a main looper run until the answer arrives, the next screen. */
public final class Screens {

	private Screens() {
	}

	public static void startServer() {
		StandInServer.ensureStarted();
	}

	/** Runs the main looper (and its clock) until cond holds; background threads (Volley, downloads, tasks) keep working meanwhile. */
	public static void waitUntil(Callable<Boolean> cond) {
		long end = System.nanoTime() + 20_000_000_000L;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (cond.call()) {
					return;
				}
				if (System.nanoTime() > end) {
					fail("condition not met in 20 s");
				}
				Thread.sleep(20);
				SystemClock.sleep(20);
			}
		} catch (RuntimeException | AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The intent of the screen the app started last, checked against the expected class. */
	public static Intent nextStarted(Class<? extends Activity> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen the app started last, as the system would. */
	public static <T extends Activity> T openNext(Class<T> cls) {
		return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
	}

	/** What the stand-in server stored of what the app sends and never reads back (feedback, usage log), as JSON text. */
	public static String stored() throws Exception {
		InputStream in = new URL(StandInServer.BASE + "/stored").openStream();
		try {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/** The progress HUD (MyProgress) on screen, or null. */
	public static MyProgress hud() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof MyProgress && d.isShowing()) {
				return (MyProgress) d;
			}
		}
		return null;
	}

	/** Forgets the User singleton of an earlier test's application, as a new process would. */
	public static void freshUser() {
		try {
			Field f = User.class.getDeclaredField("user");
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a new account on the register screen, which logs it in and opens HomeActivity; returns its name (password "secret", email name@example.org). */
	public static String signUp() {
		String name = "u" + System.nanoTime();
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		a.findViewById(R.id.btn_user_reg).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(R.id.userName)).setText(name);
		((EditText) a.findViewById(R.id.email)).setText(name + "@example.org");
		((EditText) a.findViewById(R.id.passwd)).setText("secret");
		((EditText) a.findViewById(R.id.passwd_conform)).setText("secret");
		a.findViewById(R.id.btn_user_register).performClick();
		waitUntil(() -> a.isFinishing());
		nextStarted(HomeActivity.class);
		return name;
	}
}
