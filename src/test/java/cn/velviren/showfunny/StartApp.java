package cn.velviren.showfunny;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * The start command (README "Start"): starts the stand-in server, launches a MAIN/LAUNCHER activity as the
 * manifest resolves it (-Dlauncher=GuideActivity by default, SplashActivity or WelcomeActivity), runs the main looper and
 * follows the screens the app starts, then prints the activity on top and saves a PNG of it under
 * target/screens/. Not run by `mvn test` (no Test in its name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Screens.startServer();
		String name = System.getProperty("launcher", "GuideActivity");
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Intent launch = null;
		for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			System.out.println("launcher: " + r.activityInfo.name);
			if (r.activityInfo.name.endsWith("." + name)) {
				launch = new Intent(main).setClassName(r.activityInfo.packageName, r.activityInfo.name)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		if (launch == null) {
			throw new IllegalArgumentException("no MAIN/LAUNCHER activity " + name + " in the manifest");
		}
		ActivityController<? extends Activity> top = open(launch);
		// the main looper runs (clock and wall time) until no screen has been started for 3 s
		for (long quiet = 0; quiet < 3000; quiet += 20) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				top.pause().stop();
				if (top.get().isFinishing()) {
					top.destroy();
				}
				top = open(next);
				quiet = 0;
			}
			Thread.sleep(20);
			SystemClock.sleep(20);
		}
		Activity activity = top.get();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("top: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
		System.out.println("png: " + png.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		System.out.println("started: " + intent.getComponent().getClassName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}
}
