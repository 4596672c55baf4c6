/*
 * Exercises the sticker editor end to end under native graphics. The @Before seeds sticker rows
 * into the xUtils database, and each test opens the editor on a generated photo. Tests wait
 * through shown() until the box's background bitmap has the expected size, then drive stickers,
 * saving, the gallery picker, sharing and the separate effects editor. The helpers must be used in
 * order: stickerBar before tap, and tap waits on DiyElementBox.canAdd between taps. saved()
 * expects exactly one media-scanner path. The editor round trip goes startEditor, then steps on
 * the editor, then finishEditor, which feeds the editor's result back into the sticker screen.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import cn.velviren.showfunny.bean.NewSticker;
import com.lidroid.xutils.DbUtils;
import us.renbenix.edit.sdk.PGEditActivity;
import us.renbenix.edit.sdk.base.bean.PGEditMenuBean;
import us.renbenix.edit.sdk.base.effect.EffectType;
import us.renbenix.edit.sdk.base.view.HorizontalLayout;
import us.renbenix.edit.sdk.core.install.EffectInstaller;

/** The photo sticker editor and its round trip through the in-house editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {

	/**
	 * Writes one downloaded sticker row per asset file, with ids counting from 0, so the sticker
	 * bar has exactly as many entries as assets/dianzui holds; the first test checks that count.
	 */
	@Before
	public void seedStickers() throws Exception {
		// A plain activity, used only as a Context for the assets and the database.
		Activity any = Robolectric.setupActivity(Activity.class);
		// the rows the hub seeds from assets/dianzui
		List<NewSticker> list = new ArrayList<NewSticker>();
		String[] files = any.getAssets().list("dianzui");
		for (int i = 0; i < files.length; i++) {
			NewSticker s = new NewSticker();
			s.setId(i);
			s.setTypeId("2147483647");
			s.setTypeName("点缀");
			s.setDownloadPath("assets/dianzui/" + files[i]);
			s.setDownloadFlag(1);
			list.add(s);
		}
		DbUtils.create(any).saveAll(list);
	}

	/**
	 * The sticker editor takes the photo to edit from the path extra.
	 */
	static PhotoEditActivity open(File photo) {
		return Robolectric.buildActivity(PhotoEditActivity.class, new Intent().putExtra("path", photo.getPath())).setup().get();
	}

	/**
	 * The box is the first child of the layout's root view; tests then read the stickers as the
	 * box's children.
	 */
	static DiyElementBox box(Activity a) {
		return (DiyElementBox) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** The size of the photo the box shows, once it has loaded. */
	static String shown(final DiyElementBox box, final String size) {
		// The photo loads after setup, so this polls until the background is a bitmap of the
		// expected size, then returns the box's laid-out size. For example, tests expect 320x426
		// for a 300x400 bitmap: that is 400 scaled by 320/300, cut to 426.
		Screens.waitUntil(() -> box.getBackground() != null
				&& size.equals(size(((BitmapDrawable) box.getBackground()).getBitmap())));
		return box.getWidth() + "x" + box.getHeight();
	}

	static String size(Bitmap b) {
		return b.getWidth() + "x" + b.getHeight();
	}

	static RecyclerView stickerBar(final Activity a) {
		// Opens the sticker bar and waits for the selection panel to hide and the first sticker
		// views to exist, so that their children can be clicked.
		a.findViewById(R.id.sticker_right).performClick();
		final RecyclerView stickers = (RecyclerView) a.findViewById(R.id.stickers_recycler_view);
		Screens.waitUntil(() -> a.findViewById(R.id.edit_select).getVisibility() == View.GONE && stickers.getChildCount() > 0);
		return stickers;
	}

	/** Taps a sticker once the canvas takes one again (its focus animation has ended). */
	static void tap(RecyclerView stickers, int i) {
		// canAdd is a static flag that changes over time, so it is polled with the looper running
		// rather than read once.
		Screens.waitUntil(() -> DiyElementBox.canAdd);
		stickers.getChildAt(i).performClick();
	}

	static void touch(View v, int action, int x, int y) {
		// Builds a one-pointer event with equal down and event times at view-local coordinates,
		// and recycles it after dispatch.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static File saved() {
		// Exactly one file must have gone to the media scanner, so one save yields one new file.
		assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
		return new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
	}

	@Test
	public void stickersOnTheTurnedPhotoAreFlattenedIntoANewFile() throws Exception {
		// EXIF rotate-90 on a 400x300 JPEG makes the editor show a 300x400 bitmap.
		File in = Screens.photo("turned.jpg", 400, 300, ExifInterface.ORIENTATION_ROTATE_90);
		PhotoEditActivity a = open(in);
		DiyElementBox box = box(a);
		assertEquals("320x426", shown(box, "300x400"));

		RecyclerView stickers = stickerBar(a);
		// There are five sticker classes, and one sticker view per seeded row.
		assertEquals(5, ((RecyclerView) a.findViewById(R.id.stickerclasses_recycler_view)).getChildCount());
		assertEquals(a.getAssets().list("dianzui").length, stickers.getChildCount());
		tap(stickers, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.sticker_title).getVisibility());
		// Each added sticker brings three children, in this order: the sticker, its delete button
		// and its drag handle.
		View sticker = box.getChildAt(0), delete = box.getChildAt(1), handle = box.getChildAt(2);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) sticker.getLayoutParams();
		int left = p.leftMargin, top = p.topMargin;
		// Dragging the sticker by (30, 20) must move its margins by the same amounts.
		touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
		touch(sticker, MotionEvent.ACTION_MOVE, 130, 120);
		assertEquals(left + 30, p.leftMargin);
		assertEquals(top + 20, p.topMargin);
		// Dragging the handle sideways both rotates and enlarges the sticker.
		touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
		touch(handle, MotionEvent.ACTION_MOVE, 30, 0);
		assertNotEquals(0f, sticker.getRotation(), 0.5f);
		assertTrue(sticker.getScaleX() > 1.05f);

		// Delete removes all three of the sticker's views.
		delete.performClick();
		Screens.waitUntil(() -> box.getChildCount() == 0);
		tap(stickers, 1);
		a.findViewById(R.id.save_icon).performClick();
		File out = saved();
		// The flattened result goes to DCIM as a new file at the shown size, 320x426 rather than
		// the 300x400 source. It then replaces the photo in the box, and the stickers are cleared.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), out.getParentFile());
		assertNotEquals(in, out);
		assertEquals("320x426", size(BitmapFactory.decodeFile(out.getPath())));
		assertEquals("320x426", shown(box, "320x426"));
		assertEquals(0, box.getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.edit_title).getVisibility());
	}

	@Test
	public void galleryShareAndMaterialLinks() throws Exception {
		// Registers the gallery provider under the MediaStore authority, so the picked content Uri
		// resolves.
		Screens.Gallery gallery = Screens.Gallery.open();
		PhotoEditActivity a = open(Screens.photo("first.jpg", 400, 300, 0));
		assertEquals("320x240", shown(box(a), "400x300"));

		a.findViewById(R.id.edit_gallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked Uri is fed back as the picker's result. A 100x200 photo is bounded by height,
		// which gives 235x470 (100*470/200 = 235).
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, gallery.pick(Screens.photo("tall.jpg", 100, 200, 0)));
		assertEquals("235x470", shown(box(a), "100x200"));

		a.findViewById(R.id.edit_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.qqShare).performClick();
		// The condition is always true, so this is one idle pass of the main looper that lets the
		// share click's queued work run.
		Screens.waitUntil(() -> true);

		a.findViewById(R.id.material_pose_icon).performClick();
		// This only checks that the material link starts MaterialActivity.
		Screens.nextStarted(MaterialActivity.class);
	}

	/** A PNG source is saved under a .png name, so its bytes are PNG. */
	@Test
	public void pngSourceIsSavedAsPng() throws Exception {
		// The photo is PNG because its name ends in .png, following Screens.photo.
		PhotoEditActivity a = open(Screens.photo("clear.png", 200, 100, 0));
		shown(box(a), "200x100");
		tap(stickerBar(a), 0);
		a.findViewById(R.id.save_icon).performClick();
		File out = saved();
		assertTrue(out.getName().endsWith(".png"));
		byte[] head = new byte[4];
		FileInputStream in = new FileInputStream(out);
		in.read(head);
		in.close();
		// 0x89 followed by PNG is the start of the PNG file signature.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, head);
	}

	/** Seven stickers at most; Back empties the canvas, which then takes stickers again. */
	@Test
	public void sevenStickersAtMostAndBackEmptiesTheCanvas() throws Exception {
		PhotoEditActivity a = open(Screens.photo("seven.jpg", 400, 300, 0));
		DiyElementBox box = box(a);
		RecyclerView stickers = stickerBar(a);
		// Eight taps against a limit of seven: 7 stickers times 3 views each gives 21 children,
		// and the eighth tap only shows the toast.
		for (int i = 0; i < 8; i++) {
			tap(stickers, 0);
		}
		assertEquals(21, box.getChildCount());
		assertEquals("最多只能添加7张贴纸", ShadowToast.getTextOfLatestToast());
		// Back clears the canvas; reopening the bar and tapping once then yields one sticker's
		// three views.
		a.onBackPressed();
		assertEquals(0, box.getChildCount());
		stickers = stickerBar(a);
		tap(stickers, 0);
		assertEquals(3, box.getChildCount());
	}

	// ---- the editor button opens PGEditActivity on the photo and its result comes back

	static PGEditActivity startEditor(PhotoEditActivity a) {
		// Polls with peek, not get, so the started request stays queued for finishEditor to take.
		a.findViewById(R.id.editpic_right).performClick();
		final ShadowActivity host = shadowOf(a);
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		Screens.waitUntil(() -> (started[0] = host.peekNextStartedActivityForResult()) != null);
		assertEquals(50016, started[0].requestCode);
		final PGEditActivity editor = Robolectric.buildActivity(PGEditActivity.class, started[0].intent).setup().get();
		// The effects menu fills in after setup, so clicks on it have to wait.
		Screens.waitUntil(() -> menus(editor).getChildCount() > 0);
		return editor;
	}

	static LinearLayout menus(Activity editor) {
		return ((HorizontalLayout) editor.findViewById(R.id.first_menus)).getLinearContainer();
	}

	/** Width of the photo the editor shows once the step button is enabled again. */
	static int step(final Activity editor, int id, final int enabled) {
		// Returns the width of the compare image's bitmap once the given undo or redo button is
		// enabled, which marks the step as done.
		editor.findViewById(id).performClick();
		Screens.waitUntil(() -> editor.findViewById(enabled).isEnabled());
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.compare_imageview)).getDrawable()).getBitmap().getWidth();
	}

	static void rotateUndoRedo(PGEditActivity editor) {
		LinearLayout m = menus(editor);
		for (int i = 0; i < m.getChildCount(); i++) {
			// Picks the first-level menu entry whose tag holds the rotate effect.
			if (((PGEditMenuBean) m.getChildAt(i).getTag()).getEffect() == EffectType.rotateClass) {
				m.getChildAt(i).performClick();
			}
		}
		((HorizontalLayout) editor.findViewById(R.id.second_menus)).getLinearContainer().getChildAt(1).performClick();
		// 400x300 rotated gives width 300. Undo brings back 400 and disables undo; redo gives 300
		// again and disables redo.
		assertEquals(300, step(editor, R.id.save_effect, R.id.last_step));
		assertEquals(400, step(editor, R.id.last_step, R.id.next_step));
		assertFalse(editor.findViewById(R.id.last_step).isEnabled());
		assertEquals(300, step(editor, R.id.next_step, R.id.last_step));
		assertFalse(editor.findViewById(R.id.next_step).isEnabled());
	}

	/** Hands the editor's result back to the sticker editor, as the system would. */
	static Intent finishEditor(PhotoEditActivity a, final PGEditActivity editor) {
		// The result is read only after the editor finishes. The sticker editor then receives it
		// under the intent it started for result.
		Screens.waitUntil(() -> editor.isFinishing());
		Intent data = shadowOf(editor).getResultIntent();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, shadowOf(editor).getResultCode(), data);
		return data;
	}

	@Test
	public void editorRotatesUndoesRedoesAndSavesBackIntoTheStickerEditor() throws Exception {
		File in = Screens.photo("edit.jpg", 400, 300, 0);
		PhotoEditActivity a = open(in);
		DiyElementBox box = box(a);
		assertEquals("320x240", shown(box, "400x300"));

		PGEditActivity editor = startEditor(a);
		// The editor receives the photo path as its input and an output_file path chosen in
		// advance.
		assertEquals(in.getPath(), editor.getIntent().getStringExtra("input"));
		String out = editor.getIntent().getStringExtra("output_file");
		rotateUndoRedo(editor);
		editor.findViewById(R.id.save_photo).performClick();
		finishEditor(a, editor);
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// The saved output is the rotated 300x400 photo, and the box shows it as 320x426.
		assertEquals("300x400", size(BitmapFactory.decodeFile(out)));
		assertEquals("320x426", shown(box, "300x400"));

		// quitting without a change returns no file and leaves the photo
		editor = startEditor(a);
		String none = editor.getIntent().getStringExtra("output_file");
		editor.findViewById(R.id.quit).performClick();
		finishEditor(a, editor);
		// Quitting gives a result other than OK and no file at the new output path, while the
		// earlier output is kept.
		assertNotEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertFalse(new File(none).exists());
		assertEquals("320x426", shown(box, "300x400"));
		assertTrue(new File(out).exists());
	}

	@Test
	public void aFailedCopyOfTheEffectsKeepsTheInstalledOnes() throws Exception {
		Activity any = Robolectric.setupActivity(Activity.class);
		// EffectInstaller is a singleton and is given the application context before installing.
		EffectInstaller installer = EffectInstaller.getInstance();
		installer.setContext(any.getApplicationContext());
		assertTrue(installer.installDefault());
		// a folder where the zip is copied to makes the copy fail
		File zip = new File(any.getFilesDir(), "install_file/Default.zip");
		assertTrue(zip.delete() && zip.mkdir());
		assertFalse(installer.installDefault());
		// The effects from the first install stay available by key after the failed second
		// install.
		assertNotNull(installer.getEffectByKey("C360_LightZone_Exposure"));
	}
}
