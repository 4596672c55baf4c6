/*
 * Takes three shots with the face camera and deletes the middle file. It then opens the preview on
 * the intent the camera started and checks paging, sharing, editing and deleting on page two.
 * After the camera resumes, its gallery counter and its next preview intent reflect the single
 * file left.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.velviren.showfunny.util.UMSocialServiceInstance;
import com.umeng.socialize.media.UMImage;

/** The photo preview over the camera's session. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPreviewActivityTest {

	static String count(PhotoPreviewActivity p) {
		return ((TextView) p.findViewById(R.id.preview_num)).getText().toString();
	}

	/** Three shots, one of them since removed from the card: the preview pages over the other two, newest first, page and path agree. */
	@Test
	public void pagesShareEditAndDeleteTheShownPhoto() throws Exception {
		// Resets the request queues before the camera screen starts.
		Screens.startServer();
		ActivityController<FaceCameraActivity> controller = Robolectric.buildActivity(FaceCameraActivity.class).setup();
		FaceCameraActivity camera = controller.get();
		TextView num = (TextView) camera.findViewById(R.id.gallery_num);
		for (int i = 1; i <= 3; i++) {
			Screens.shoot(camera, Screens.jpeg(320, 240, Color.BLUE));
			FaceCameraActivityTest.saved(camera, i);
		}
		camera.findViewById(R.id.gallery).performClick();
		Intent intent = Screens.nextStarted(PhotoPreviewActivity.class);
		List<String> paths = new ArrayList<String>(intent.getStringArrayListExtra("paths"));
		assertEquals(3, paths.size());
		assertTrue(new File(paths.get(1)).delete());
		// The camera is paused here and resumed at the end, so its resume runs after the deletion.
		controller.pause();
		// the system hands the screen its own copy of the list
		intent.putStringArrayListExtra("paths", new ArrayList<String>(paths));
		PhotoPreviewActivity p = Robolectric.buildActivity(PhotoPreviewActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) p.findViewById(R.id.preview_viewpager);
		// Only the two files still on the card get pages, so the counter starts at 1/2.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("1/2", count(p));
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2/2", count(p));
		// Page 2 of 2 holds paths.get(0), the oldest shot, so the share, edit and delete below all
		// act on that file.
		String first = paths.get(0);

		p.findViewById(R.id.preview_share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.qqShare).performClick();
		// The share service keeps its media in a private field, which is read by reflection.
		UMImage shared = ReflectionHelpers.getField(UMSocialServiceInstance.getUMSocialServiceShareInstance(), "shareMedia");
		assertEquals(first, shared.getImage());

		p.findViewById(R.id.preview_deal).performClick();
		assertEquals(first, Screens.nextStarted(PhotoEditActivity.class).getStringExtra("path"));

		p.findViewById(R.id.preview_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.deleteimg).performClick();
		assertFalse(new File(first).exists());
		// The first broadcast asks the media scanner to rescan the deleted file's Uri.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(new File(first)), scan.getData());
		// The pager drops the deleted page, leaving 1/1.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("1/1", count(p));

		// back in the camera, the gallery holds the one photo left
		controller.resume();
		assertEquals("1", num.getText().toString());
		camera.findViewById(R.id.gallery).performClick();
		// Only paths.get(2) is left for the next preview.
		assertEquals(Arrays.asList(paths.get(2)), Screens.nextStarted(PhotoPreviewActivity.class).getStringArrayListExtra("paths"));
	}
}
