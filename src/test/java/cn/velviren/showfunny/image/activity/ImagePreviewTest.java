/*
 * Tests for ImagePreview. Setup mounts external storage, opens a Screens.Gallery and writes a
 * 60x40 photo. It picks that photo to get its content uri, opens ImagePreview with both the path
 * and the uri, and waits for the image to show. edit() taps edit and checks that a request for a
 * result went to FeatherActivity with the picked uri. The tests feed the editor's result back and
 * look at the output file, the media scan and the toast. They also cover a missing gallery folder,
 * a cancelled edit, delete and save.
 */
package cn.velviren.showfunny.image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import cn.velviren.showfunny.R;
import cn.velviren.showfunny.Screens;
import com.aviary.android.feather.FeatherActivity;

/** The image preview: the photo, delete, save, and edit through the Aviary host stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewTest {

	Screens.Gallery gallery;
	Uri uri;
	ImagePreview preview;

	@Before
	public void open() throws Exception {
		// Storage is marked as mounted because the gallery folder and editor output are placed
		// under external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		gallery = Screens.Gallery.open();
		File photo = Screens.photo("preview.jpg", 60, 40, 0);
		// The pick's result intent carries the photo's content uri as its data.
		uri = gallery.pick(photo).getData();
		preview = Robolectric.buildActivity(ImagePreview.class,
				new Intent().putExtra("path", photo.getPath()).putExtra("path_uri", uri.toString())).setup().get();
		// The tests read the shown bitmap, so setup waits until the image view has a drawable.
		Screens.waitUntil(() -> ((ImageView) preview.findViewById(R.id.image)).getDrawable() != null);
	}

	ShadowActivity.IntentForResult edit() {
		preview.findViewById(R.id.edit_btn).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(preview).getNextStartedActivityForResult();
		assertEquals(FeatherActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(uri, edit.intent.getData());
		return edit;
	}

	@Test
	public void showsThePhotoAndItsEditComesBack() {
		assertEquals(60, ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
		ShadowActivity.IntentForResult edit = edit();
		// The editor is built from the request's own intent, and its result code and data are
		// handed back to the preview.
		ShadowActivity feather = shadowOf(Robolectric.buildActivity(FeatherActivity.class, edit.intent).setup().get());
		shadowOf(preview).receiveResult(edit.intent, feather.getResultCode(), feather.getResultIntent());
		// The "output" extra is the uri the preview told the editor to write to. It must now exist
		// and have been scanned, and the preview stays open.
		String out = ((Uri) edit.intent.getParcelableExtra("output")).getPath();
		assertTrue(new File(out).exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out));
		assertEquals(preview.getString(R.string.alreadysave), ShadowToast.getTextOfLatestToast());
		assertFalse(preview.isFinishing());
	}

	/** An editor result with no intent still shows the edit the editor saved to its output. */
	@Test
	public void anEditResultWithNoIntentShowsTheSavedEdit() {
		ShadowActivity.IntentForResult edit = edit();
		Robolectric.buildActivity(FeatherActivity.class, edit.intent).setup();
		// The result data is null here, yet the preview still scans the output path taken from its
		// own request.
		shadowOf(preview).receiveResult(edit.intent, Activity.RESULT_OK, null);
		String out = ((Uri) edit.intent.getParcelableExtra("output")).getPath();
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out));
		assertEquals(preview.getString(R.string.alreadysave), ShadowToast.getTextOfLatestToast());
	}

	/** With the gallery folder gone, edit opens no editor and says the file could not be made. */
	@Test
	public void editWithTheGalleryFolderGoneOpensNoEditor() {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				preview.getString(R.string.image_file_path));
		// The delete succeeds only if the folder is empty, which it is at this point. Without the
		// folder, the tap shows an alert instead of starting the editor.
		assertTrue(folder.delete());
		preview.findViewById(R.id.edit_btn).performClick();
		assertNull(shadowOf(preview).getNextStartedActivityForResult());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** A cancelled edit deletes the file the editor was given. */
	@Test
	public void cancelledEditDeletesItsFile() throws Exception {
		ShadowActivity.IntentForResult edit = edit();
		File out = new File(((Uri) edit.intent.getParcelableExtra("output")).getPath());
		// Creating the file stands in for the editor having written it, so its deletion can be
		// seen.
		assertTrue(out.createNewFile());
		shadowOf(preview).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
		assertFalse(out.exists());
	}

	@Test
	public void deleteRemovesTheMediaRowAndSaveClosesAfterItsMessage() throws Exception {
		preview.findViewById(R.id.delete_picture).performClick();
		// Deleting the photo removes its gallery row and closes the preview.
		assertTrue(gallery.rows.isEmpty());
		assertTrue(preview.isFinishing());

		// A fresh gallery and preview are needed, because the first preview has already finished.
		open();
		preview.findViewById(R.id.save_btn).performClick();
		// Save first shows a progress dialog with its message, then closes the preview.
		assertEquals("正在保存", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		assertTrue(preview.isFinishing());
	}
}
