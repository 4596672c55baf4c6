package cn.velviren.showfunny;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import android.media.AudioRecord;
import android.widget.TextView;

import com.elsavan.engine.IflyWmHelper;
import com.elsavan.engine.MyAudioRecord;

/** Sound pairing: the screen decodes what the microphone hears (the decoder is the native stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SoundSetActivityTest {

	/** Buffers the microphone has handed over: 20 ms of silence each. */
	private final AtomicInteger heard = new AtomicInteger();

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void decodesWhileShownAndThePairAndResetButtonsShowTheState() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				heard.incrementAndGet();
				return size;
			}
		});
		ActivityController<SoundSetActivity> controller = Robolectric.buildActivity(SoundSetActivity.class).setup();
		SoundSetActivity sound = controller.get();
		TextView state = (TextView) sound.findViewById(R.id.text_matching);
		assertEquals("开始配对", state.getText().toString());
		Screens.waitUntil(() -> heard.get() > 3);

		sound.findViewById(R.id.btn_matching).performClick();
		assertEquals("正在配对", state.getText().toString());
		AudioRecord first = ReflectionHelpers.getStaticField(MyAudioRecord.class, "mAsrRecord");
		sound.findViewById(R.id.btn_reset).performClick();
		assertEquals("开始配对", state.getText().toString());

		// leaving the screen stops the microphone
		controller.pause();
		assertEquals(AudioRecord.RECORDSTATE_STOPPED, first.getRecordingState()); // the recorder from before the reset too
		Thread.sleep(300);
		int atPause = heard.get();
		Thread.sleep(200);
		assertEquals(atPause, heard.get());
		controller.stop().destroy();
	}

	/** A rate the microphone refuses (its minimum buffer size is an error code): no crash at start or stop. */
	@Test
	public void aRefusedSampleRateNeitherCrashesTheStartNorTheStop() {
		IflyWmHelper helper = new IflyWmHelper(null);
		helper.SampleRate = 0;
		helper.initWm();
		helper.startWmReceive();
		helper.stopWmReceive();
		helper.uninitWm();
	}
}
