package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.velviren.showfunny.bean.Effect;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

/** The fun camera and the slips it met on the way. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCameraActivityTest {

	static void assertColor(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(Integer.toHexString(actual), expected >> shift & 0xff, actual >> shift & 0xff, 8);
		}
	}

	/** The sticker on the face box. */
	static FrameLayout.LayoutParams sticker(FaceBox box) {
		return (FrameLayout.LayoutParams) box.getChildAt(0).getLayoutParams();
	}

	static void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static View switchButton(Activity a) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, "切换摄像头", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		return found.get(0);
	}

	/** The photo the camera saved under DCIM/Camera and scanned into the media store, once the gallery counts it. */
	static File saved(FaceCameraActivity a, int count) {
		TextView num = (TextView) a.findViewById(R.id.gallery_num);
		Screens.waitUntil(() -> ShadowMediaScannerConnection.getSavedPaths().size() == count
				&& String.valueOf(count).equals(num.getText().toString()));
		File f = null;
		for (String p : ShadowMediaScannerConnection.getSavedPaths()) {
			if (f == null || new File(p).lastModified() >= f.lastModified()) {
				f = new File(p);
			}
		}
		assertEquals("/sdcard/DCIM/Camera", f.getParent());
		assertTrue(f.getName().matches("IMG_\\d{8}_\\d{6}(_\\d+)?\\.jpg"));
		return f;
	}

	@Test
	public void funCameraPutsTheStickerOnTheFaceAndSavesTheShot() throws Exception {
		// a new user: the hub seeds the local effects and downloads the server's
		Screens.startServer();
		HomePageFragmentActivity hub = Robolectric.buildActivity(HomePageFragmentActivity.class).setup().get();
		DbUtils db = DbUtils.create(hub);
		Screens.waitUntil(() -> db.findAll(Selector.from(Effect.class).where("downloadFlag", "=", 1)).size() == 4);
		hub.findViewById(R.id.main_right).performClick();
		hub.findViewById(R.id.quweixiangji).performClick();
		FaceCameraActivity a = Screens.openNext(FaceCameraActivity.class);
		Camera camera = Screens.camera(a);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera).isPreviewing());

		// a white frame reaches the preview renderer
		View gl = a.findViewById(R.id.pg_gl_view);
		byte[] frame = shadowOf(camera).getAddedCallbackBuffers().get(0);
		Arrays.fill(frame, 0, 320 * 240, (byte) 255);
		Arrays.fill(frame, 320 * 240, frame.length, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame);
		Bitmap shown = Bitmap.createBitmap(gl.getWidth(), gl.getHeight(), Bitmap.Config.ARGB_8888);
		gl.draw(new Canvas(shown));
		assertEquals(Color.WHITE, shown.getPixel(160, 200));

		// the sticker bar: the effect classes and the items of the chosen class
		RecyclerView classes = (RecyclerView) a.findViewById(R.id.my_recycler_txtview);
		RecyclerView items = (RecyclerView) a.findViewById(R.id.my_recycler_view);
		assertEquals(3, classes.getAdapter().getItemCount());
		assertEquals("装饰", ((TextView) classes.getChildAt(2).findViewById(R.id.posetxt)).getText().toString());
		FaceBox box = (FaceBox) a.findViewById(R.id.face_view);
		assertEquals(1, box.getChildCount());
		classes.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, items.getAdapter().getItemCount());
		items.getChildAt(0).performClick();

		// a face moves it: 1/0.6 of the face's width, shifted left by half its width
		Screens.faces(a, new Rect(-200, -200, 200, 200));
		assertEquals(1, box.getChildCount());
		FrameLayout.LayoutParams p = sticker(box);
		assertEquals("74,198 107", p.leftMargin + "," + p.topMargin + " " + p.width);

		// a touch drags it, two fingers pinch and turn it; faces no longer move it
		touch(box, MotionEvent.ACTION_DOWN, 100, 250);
		touch(box, MotionEvent.ACTION_MOVE, 130, 270);
		assertEquals("104,218", p.leftMargin + "," + p.topMargin);
		touch(box, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 250, 200, 250);
		touch(box, MotionEvent.ACTION_MOVE, 100, 250, 300, 350);
		View s = box.getChildAt(0);
		assertTrue(s.getScaleX() > 2);
		assertEquals(27, (s.getRotation() + 360) % 360, 1.5);
		Screens.faces(a, new Rect(0, 0, 500, 500));
		assertEquals("104,218", p.leftMargin + "," + p.topMargin);

		// switch to the back camera, whose flash turns on
		switchButton(a).performClick();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		ImageButton flash = (ImageButton) a.findViewById(R.id.flash);
		assertEquals(View.VISIBLE, flash.getVisibility());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_ON, Screens.camera(a).getParameters().getFlashMode());

		// the shutter: a thumbnail, then the filtered photo with the sticker under DCIM/Camera
		Screens.shoot(a, Screens.jpeg(320, 240, Color.BLUE));
		File photo = saved(a, 1);
		Bitmap b = BitmapFactory.decodeFile(photo.getPath());
		assertEquals("320x470", b.getWidth() + "x" + b.getHeight());
		assertColor(Color.BLUE, b.getPixel(20, 20));
		assertColor(0xffffb74d, b.getPixel(157, 271));
		ImageButton gallery = (ImageButton) a.findViewById(R.id.gallery);
		Screens.waitUntil(() -> gallery.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) gallery.getDrawable()).getBitmap().getHeight() == 470);

		// the gallery icon opens the preview on this session's photos
		a.findViewById(R.id.gallery).performClick();
		assertEquals(Arrays.asList(photo.getPath()), Screens.nextStarted(PhotoPreviewActivity.class).getStringArrayListExtra("paths"));
	}

	static Effect effect(int id, String typeName, int downloadFlag) {
		Effect e = new Effect();
		e.setId(id);
		e.setTypeId(String.valueOf(id));
		e.setTypeName(typeName);
		e.setRatio_to_screen_for_width(1);
		e.setRatio_to_screen_for_height(3);
		e.setTPathDownloadPath("assets/material_effect/glasses_t.png");
		e.setHDPathDownloadPath("assets/material_effect/glasses.png");
		e.setDownloadFlag(downloadFlag);
		return e;
	}

	/** The first class is not downloaded yet, so there is no sticker: faces and the shutter still work, a later pick adds it. */
	@Test
	public void withNoStickerFacesAndShotsWorkAndAPickAddsIt() throws Exception {
		Activity any = Robolectric.setupActivity(Activity.class);
		DbUtils.create(any).saveAll(Arrays.asList(effect(1, "萌宠", 0), effect(2, "眼镜", 1)));
		FaceCameraActivity a = Robolectric.buildActivity(FaceCameraActivity.class).setup().get();
		FaceBox box = (FaceBox) a.findViewById(R.id.face_view);
		assertEquals(0, box.getChildCount());
		Screens.faces(a, new Rect(-200, -200, 200, 200));
		Screens.shoot(a, Screens.jpeg(320, 240, Color.BLUE));
		assertColor(Color.BLUE, BitmapFactory.decodeFile(saved(a, 1).getPath()).getPixel(157, 271));
		((RecyclerView) a.findViewById(R.id.my_recycler_txtview)).getChildAt(1).performClick();
		assertEquals(1, box.getChildCount());
	}

	/** A picture the renderer can't read saves nothing; the shutter and the filter work for the next one. */
	@Test
	public void aFailedRenderLeavesTheShutterWorking() throws Exception {
		FaceCameraActivity a = Robolectric.buildActivity(FaceCameraActivity.class).setup().get();
		Screens.shoot(a, new byte[0]);
		Screens.shoot(a, Screens.jpeg(320, 240, Color.BLUE));
		File photo = saved(a, 1);
		a.findViewById(R.id.gallery).performClick();
		assertEquals(Arrays.asList(photo.getPath()), Screens.nextStarted(PhotoPreviewActivity.class).getStringArrayListExtra("paths"));
	}

	/** The tapped effect class stays white when the bar is drawn again, the others gray. */
	@Test
	public void theTappedEffectClassStaysHighlighted() throws Exception {
		Activity any = Robolectric.setupActivity(Activity.class);
		DbUtils.create(any).saveAll(Arrays.asList(effect(1, "萌宠", 1), effect(2, "眼镜", 1)));
		FaceCameraActivity a = Robolectric.buildActivity(FaceCameraActivity.class).setup().get();
		RecyclerView classes = (RecyclerView) a.findViewById(R.id.my_recycler_txtview);
		classes.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		classes.getAdapter().notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0xff98979a, ((TextView) classes.getChildAt(0).findViewById(R.id.posetxt)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) classes.getChildAt(1).findViewById(R.id.posetxt)).getCurrentTextColor());
	}

	/** Two fingers that spread without turning scale the sticker and leave it upright. */
	@Test
	public void aPinchWithoutTurningLeavesTheStickerUpright() throws Exception {
		Activity any = Robolectric.setupActivity(Activity.class);
		DbUtils.create(any).saveAll(Arrays.asList(effect(1, "眼镜", 1)));
		FaceCameraActivity a = Robolectric.buildActivity(FaceCameraActivity.class).setup().get();
		FaceBox box = (FaceBox) a.findViewById(R.id.face_view);
		Screens.faces(a, new Rect(-200, -200, 200, 200));
		FrameLayout.LayoutParams p = sticker(box);
		float x = p.leftMargin + p.width / 2f, y = p.topMargin + 10;
		touch(box, MotionEvent.ACTION_DOWN, x, y);
		touch(box, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 50, y);
		touch(box, MotionEvent.ACTION_MOVE, x, y, x + 100, y);
		View s = box.getChildAt(0);
		assertEquals(2, s.getScaleX(), 0.01);
		assertEquals(0, s.getRotation(), 0.01);
	}

	/** A camera another app holds. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open(int id) {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** A camera that fails to open is not taken as open: the screen says so and closes. */
	@Test
	@Config(shadows = BusyCamera.class)
	public void aCameraThatFailsToOpenClosesTheScreen() {
		FaceCameraActivity a = Robolectric.buildActivity(FaceCameraActivity.class).setup().get();
		assertNull(Screens.camera(a));
		assertEquals("相机无法启动，请打开手机系统权限或者重新启动手机", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}
}
