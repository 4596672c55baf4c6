// Stands in for the iFlytek speech SDK's error (not served).
package com.iflytek.speech;

public class SpeechError extends Exception {

	public SpeechError(String message) {
		super(message);
	}
}
