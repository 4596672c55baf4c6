// Stands in for the iFlytek speech SDK's playback listener (not served).
package com.iflytek.speech;

public interface SynthesizerPlayerListener {
	void onEnd(SpeechError error);
}
