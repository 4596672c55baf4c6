/*
 * Reaches the video camera from the home hub's menu, then records and stops with the single
 * button. It checks that one non-empty VID_*.mp4 landed in DCIM/Camera, was handed to the media
 * scanner and was announced in a toast. The nested shadow replaces MediaRecorder so that stopping
 * writes bytes to the output file.
 */
package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.Button;

/** The video camera of the application centre: record, stop, and the video is kept. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordVideoActivityTest.Encoder.class)
public class RecordVideoActivityTest {

	/** The phone's encoder: the recorded video reaches the output file when recording stops. */
	@Implements(MediaRecorder.class)
	public static class Encoder extends ShadowMediaRecorder {
		/**
		 * After the normal shadow stop, writes eight fixed bytes to the recorder's output path, so
		 * the file the app keeps is non-empty. An IOException fails the test.
		 */
		@Implementation
		protected void stop() {
			super.stop();
			try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
				out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void recordAndStopLeaveAVideoInTheGallery() {
		Screens.startServer();
		HomePageFragmentActivity hub = Robolectric.buildActivity(HomePageFragmentActivity.class).setup().get();
		// Opens the side menu, then its video camera entry.
		hub.findViewById(R.id.main_right).performClick();
		hub.findViewById(R.id.shexiangji).performClick();
		RecordVideoActivity video = Screens.openNext(RecordVideoActivity.class);
		// The video screen opens camera 0.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		Button record = (Button) video.findViewById(R.id.record_button);
		// The button toggles between recording and stopped, and its label follows.
		record.performClick();
		assertEquals("停止", record.getText().toString());
		record.performClick();
		assertEquals("录像", record.getText().toString());

		// Lists files under DCIM/Camera named VID_ with .mp4; exactly one is expected.
		File[] videos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
				.listFiles((dir, name) -> name.startsWith("VID_") && name.endsWith(".mp4"));
		assertEquals(1, videos.length);
		assertTrue(videos[0].length() > 0);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(videos[0].getPath()));
		assertEquals("视频已保存: " + videos[0].getPath(), ShadowToast.getTextOfLatestToast());
	}
}
