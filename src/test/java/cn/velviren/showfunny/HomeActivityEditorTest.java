/*
 * Tests the four-item editor grid on the old HomeActivity. A picking item starts ACTION_PICK for a
 * result; pickAndEdit answers that pick with a generated photo through Screens.Gallery and checks
 * that home then starts FeatherActivity for a result, with the photo path in the intent. Each test
 * passes that editor intent on. It is either run and its result handed back, which saves the
 * output and opens the share page, or answered with code 2, which deletes the output. The sticker
 * item also checks which local stickers go into the intent. The last two items skip the pick and
 * open the pose and sticker libraries.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import cn.velviren.showfunny.bean.DownSticker;
import com.aviary.android.feather.FeatherActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;

/** The old home's editor grid: pick, the Aviary host stand-in, the share page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityEditorTest {

	/**
	 * Recreated before each test by openHome; gallery must be open before any pick is answered.
	 */
	Screens.Gallery gallery;
	HomeActivity home;
	GridView grid;

	@Before
	public void openHome() {
		Screens.startServer();
		// Makes code that checks the storage state find it mounted, so the editor output can be
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		gallery = Screens.Gallery.open();
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		grid = (GridView) home.findViewById(R.id.items);
	}

	/** Taps the grid item; for a picking item, hands the photo back and returns the editor's intent. */
	ShadowActivity.IntentForResult pickAndEdit(int position, int request) throws Exception {
		// Clicks the item with its child view, its position and item id 0.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		// The request code tells the items apart: 21 for the effects editor, 22 for the sticker
		// editor.
		assertEquals(request, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = Screens.photo("home" + position + ".jpg", 60, 40, 0);
		// Hands the picked photo to home's onActivityResult, as the system picker would.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, gallery.pick(photo));
		ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(FeatherActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(photo.getPath(), edit.intent.getStringExtra("path"));
		return edit;
	}

	@Test
	public void editedPhotoIsScannedAndSharedFromTheSharePage() throws Exception {
		assertEquals(4, grid.getChildCount());
		ShadowActivity.IntentForResult edit = pickAndEdit(0, 21);
		assertArrayEquals(new String[] { "EFFECTS", "ADJUST", "CROP", "TILT_SHIFT" }, edit.intent.getStringArrayExtra("tools-list"));
		FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, edit.intent).setup().get();
		ShadowActivity result = shadowOf(feather);
		shadowOf(home).receiveResult(edit.intent, result.getResultCode(), result.getResultIntent());
		// The output Uri comes from home's intent, so the path that must be scanned and shared is
		// the one home chose.
		String out = ((Uri) edit.intent.getParcelableExtra("output")).getPath();
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out));
		assertEquals(home.getString(R.string.alreadysave), ShadowToast.getTextOfLatestToast());
		// After a successful save home finishes and opens the share page, which openNext fetches
		// next.
		assertTrue(home.isFinishing());

		SharePageActivity share = Screens.openNext(SharePageActivity.class);
		assertEquals(out, share.getIntent().getStringExtra("path"));
		// A width of 60 matches the photo from pickAndEdit, which shows that the share page
		// decoded the edited file.
		assertEquals(60, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap().getWidth());
		share.findViewById(R.id.share_other).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.qqShare).performClick();
		// Polls for the success toast, since the share finishes off the main flow.
		Screens.waitUntil(() -> share.getString(R.string.share_ok).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void stickerItemHandsTheLocalStickersToTheEditor() throws Exception {
		// One stored sticker, so the editor intent has something to carry in its class names and
		// its JSON list.
		DbUtils.create(home).save(new DownSticker(new JSONObject("{\"id\":7,\"name\":\"猫\",\"typeId\":3,\"typeName\":\"可爱\"}")));
		ShadowActivity.IntentForResult edit = pickAndEdit(1, 22);
		assertArrayEquals(new String[] { "STICKERS" }, edit.intent.getStringArrayExtra("tools-list"));
		assertArrayEquals(new String[] { "可爱" }, edit.intent.getStringArrayExtra("stickersclassname"));
		// The "stickers" extra is a JSON array that Gson reads back as DownSticker objects.
		DownSticker[] sent = new Gson().fromJson(edit.intent.getStringExtra("stickers"), DownSticker[].class);
		assertEquals("猫", sent[0].getName());
	}

	/** Result code 2 means the edit was dropped: the output file goes. */
	@Test
	public void droppedEditDeletesItsFile() throws Exception {
		ShadowActivity.IntentForResult edit = pickAndEdit(0, 21);
		File out = new File(((Uri) edit.intent.getParcelableExtra("output")).getPath());
		// Nothing wrote the output, so the test creates the file to prove that code 2 deletes it.
		assertTrue(out.createNewFile());
		shadowOf(home).receiveResult(edit.intent, 2, null);
		assertFalse(out.exists());
		// Unlike a saved edit, a dropped edit leaves home open.
		assertFalse(home.isFinishing());
	}

	/** Four icons for the four positions, the last two open the libraries. */
	@Test
	public void poseAndStickerLibraries() {
		// The icon must be loaded before the item is clicked.
		assertNotNull(((ImageView) grid.getChildAt(3).findViewById(R.id.image)).getDrawable());
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		Screens.nextStarted(PoseActivtyMiddle.class);
		grid.performItemClick(grid.getChildAt(3), 3, 0);
		Screens.nextStarted(StickersActivity.class);
	}
}
