/*
 * Tests for the ImageEdit editor. The first test writes an 80x40 PNG whose left half is red and
 * right half blue, opens ImageEdit on it and summarises each step with state(). A rotation swaps
 * the two sizes, and a rotation or flip changes the colour near the top-right corner. The test
 * covers the rotate panel, undo and redo with their enabled states, cancelling the panel, cropping
 * and saving the result. The second test checks that the blur and sticker buttons start no screen
 * and leave the editor open.
 */
package cn.velviren.showfunny.image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.velviren.showfunny.R;

/** The local editor: rotate, flip, undo, redo and crop through its bars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditTest {

	ImageEdit editor;

	void click(int id) {
		editor.findViewById(id).performClick();
		// Runs the main looper so the click's bitmap and button changes are done before state() is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Bitmap shown() {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	/** "wxh" and the colour of the top-right pixel: r(ed) or b(lue). */
	String state() {
		Bitmap b = shown();
		// The pixel sits one in from the right edge, on row 1, so it stays inside the picture at
		// any size. On the first picture it falls in the blue half, giving "80x40b".
		return b.getWidth() + "x" + b.getHeight() + (Color.red(b.getPixel(b.getWidth() - 2, 1)) > 128 ? "r" : "b");
	}

	@Test
	public void rotateFlipUndoRedoAndCropKeepTheBarsWorking() throws Exception {
		// left half red, right half blue
		Bitmap b = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		for (int x = 40; x < 80; x++) {
			for (int y = 0; y < 40; y++) {
				b.setPixel(x, y, Color.BLUE);
			}
		}
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "two.png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		editor = Robolectric.buildActivity(ImageEdit.class, new Intent().putExtra("path", f.getPath())
				.putExtra("path_uri", "file://" + f.getPath())).setup().get();
		assertEquals("80x40b", state());
		// With no steps taken yet, undo is disabled.
		assertFalse(editor.findViewById(R.id.backoperate).isEnabled());

		click(R.id.rotate_operate);
		click(R.id.rotate_right);
		// A right (clockwise) turn moves the red top-left corner to the top right: 80x40 becomes
		// 40x80 and "b" becomes "r".
		assertEquals("40x80r", state());
		click(R.id.rotate_left);
		assertEquals("80x40b", state());
		click(R.id.left_to_right);
		// A horizontal flip brings the red half to the right.
		assertEquals("80x40r", state());
		click(R.id.sureRotate);

		assertFalse(editor.findViewById(R.id.preoperate).isEnabled());
		// Each step in the panel is a separate undo entry: undoing the flip gives the state after
		// the left turn, and undoing again gives the state after the right turn.
		click(R.id.backoperate);
		assertEquals("80x40b", state());
		click(R.id.backoperate);
		assertEquals("40x80r", state());
		assertTrue(editor.findViewById(R.id.preoperate).isEnabled());
		click(R.id.preoperate);
		assertEquals("80x40b", state());
		// a new rotate after an undo drops the undone flip; 取消 takes back the panel's rotation and closes it
		click(R.id.rotate_operate);
		click(R.id.rotate_right);
		// The cancel view is gone once the panel closes. The undone flip can no longer be redone,
		// and undo goes back past the left turn, so the cancelled turn left no entry behind.
		click(R.id.cancel);
		assertNull(editor.findViewById(R.id.cancel));
		assertEquals("80x40b", state());
		assertFalse(editor.findViewById(R.id.preoperate).isEnabled());
		click(R.id.backoperate);
		assertEquals("40x80r", state());

		click(R.id.tailor_operate);
		ImageView view = (ImageView) editor.findViewById(R.id.image);
		click(R.id.crop);
		int w = shown().getWidth(), h = shown().getHeight();
		// The crop makes the shown bitmap smaller than the image view in both directions.
		assertTrue(w < view.getWidth() && h < view.getHeight());
		click(R.id.applyCrop);
		click(R.id.rotate_operate);
		click(R.id.rotate_right);
		// Rotating the cropped picture swaps its width and height; for example, a 30x50 crop shows
		// as 50x30.
		assertEquals(h + "x" + w, shown().getWidth() + "x" + shown().getHeight());
		// 完成 saves the edited picture and returns its path
		click(R.id.sureRotate);
		click(R.id.sure);
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(editor).getResultIntent().getStringExtra("path"));
		assertEquals(h + "x" + w, saved.getWidth() + "x" + saved.getHeight());
	}

	@Test
	public void blurAndStickerTapsOpenNothingAndTheEditorStays() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "one.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		editor = Robolectric.buildActivity(ImageEdit.class, new Intent().putExtra("path", f.getPath())
				.putExtra("path_uri", "file://" + f.getPath())).setup().get();
		// With this set, starting an intent that no activity resolves throws, so the taps below
		// also prove that nothing was started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.virtual);
		click(R.id.paster);
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(editor.isFinishing());
	}
}
