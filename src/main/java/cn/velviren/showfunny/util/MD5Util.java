/*
 * Hashes a string's UTF-8 bytes; the 16-byte digest becomes 32 hex characters, two per byte.
 */
package cn.velviren.showfunny.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * UTF-8字节的MD5，32位小写十六进制
	 */
	public static String MD5(String s) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
