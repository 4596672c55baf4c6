// Stands in for the Aviary editor SDK's StringUtils (not served): SHA-256 of a text as lower-case
// hex.
package com.aviary.android.feather.common.utils;

import java.security.MessageDigest;

public class StringUtils {

	public static String getSha256(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
