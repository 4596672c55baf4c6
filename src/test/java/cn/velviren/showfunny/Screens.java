package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.EditText;
import cn.velviren.showfunny.bean.User;
import cn.velviren.showfunny.business.Business;
import cn.velviren.showfunny.business.ImageBusiness;
import cn.velviren.showfunny.business.LoginBusiness;
import cn.velviren.showfunny.custom_view.MyProgress;
import standin.server.StandInServer;

/** Test helpers shared by the screen tests: the stand-in server, a main looper run until the answer arrives, the next screen. */
public final class Screens {

	private Screens() {
	}

	/**
	 * Also forgets the request queues of an earlier test's application, as a new process would: Volley parks a
	 * request behind an unfinished one to the same address, and an answer still on the looper when that test
	 * ended is never delivered, so the address would stay parked.
	 */
	public static void startServer() {
		StandInServer.ensureStarted();
		for (Class<?> c : new Class<?>[] { Business.class, ImageBusiness.class, LoginBusiness.class }) {
			ReflectionHelpers.setStaticField(c, "business", null);
		}
		if (RuntimeEnvironment.getApplication() != null) { // else MyApplication makes it when the test starts
			Business.getInstanc(RuntimeEnvironment.getApplication()); // as MyApplication does
		}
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


	/** A red photo under DCIM, JPEG or PNG by its name, with the EXIF orientation given (0: none). */
	public static File photo(String name, int w, int h, int orientation) throws Exception {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		File f = new File(dir, name);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		if (orientation != 0) {
			ExifInterface e = new ExifInterface(f.getPath());
			e.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			e.saveAttributes();
		}
		return f;
	}

	/** The system gallery: photos added here answer the picker's content Uri (DATA column, file, delete). */
	public static class Gallery extends ContentProvider {
		public final Map<Long, String> rows = new HashMap<Long, String>();

		public static Gallery open() {
			return Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		}

		/** Adds the photo and returns the Intent the picker hands back. */
		public Intent pick(File photo) {
			long id = rows.size() + 1;
			rows.put(id, photo.getPath());
			return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			String path = rows.get(ContentUris.parseId(uri));
			if (path != null) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(rows.get(ContentUris.parseId(uri))), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return rows.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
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
		return signUp(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
	}

	/** The same on the welcome screen a, as launched. */
	public static String signUp(final Activity a) {
		String name = "u" + System.nanoTime();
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

	// ---- the camera screens; the shadow Camera stands for the device

	/** The camera a camera screen holds open, or null. */
	public static Camera camera(FaceCameraActivity a) {
		return ReflectionHelpers.getField(a, "mCamera");
	}

	/** A picture as the camera hands it: a JPEG of one colour. */
	public static byte[] jpeg(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** The camera can detect faces; once the screen has started face detection, its listener gets these (camera coordinates -1000..1000). */
	public static void faces(FaceCameraActivity a, Rect... rects) {
		Camera c = camera(a);
		Camera.Parameters p = c.getParameters();
		p.set("max-num-detected-faces-hw", 5);
		c.setParameters(p);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		Camera.Face[] faces = new Camera.Face[rects.length];
		for (int i = 0; i < rects.length; i++) {
			faces[i] = new Camera.Face();
			faces[i].rect = rects[i];
		}
		Camera.FaceDetectionListener listener = ReflectionHelpers.getField(c, "mFaceListener");
		listener.onFaceDetection(faces, c);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses (the shutter by default) until the camera takes a picture, then hands the screen the device's JPEG. */
	public static void shoot(FaceCameraActivity a, byte[] jpeg) {
		shoot(a, () -> a.findViewById(R.id.take_photo).performClick(), jpeg);
	}

	public static void shoot(FaceCameraActivity a, Runnable press, byte[] jpeg) {
		Camera c = camera(a);
		Object before = ReflectionHelpers.getField(c, "mJpegCallback");
		waitUntil(() -> {
			if (ReflectionHelpers.getField(c, "mJpegCallback") != before) {
				return true;
			}
			press.run();
			return false;
		});
		((Camera.PictureCallback) ReflectionHelpers.getField(c, "mJpegCallback")).onPictureTaken(jpeg, c);
	}
}
