// Stands in for the Umeng social SDK's SocializeException (not served).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
