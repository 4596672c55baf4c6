/*
 * The constructor builds both ciphers once from the key, and encrypt and decrypt reuse them, so a
 * hex string from encrypt can be passed straight to decrypt.
 */
package cn.velviren.showfunny.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES(ECB, PKCS5Padding)。密钥取key的前8个字节(不够补0)，密文是十六进制字符串
 */
public class DesUtils {
	private Cipher decryptCipher;
	private Cipher encryptCipher;

	public DesUtils(String key) throws Exception {
		byte[] keyBytes = new byte[8];
		byte[] src = key.getBytes("UTF-8");
		// Keys longer than 8 UTF-8 bytes are cut to their first 8.
		System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, 8));
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
	}

	public String encrypt(String strIn) throws Exception {
		StringBuilder out = new StringBuilder();
		for (byte b : encryptCipher.doFinal(strIn.getBytes("UTF-8"))) {
			// PKCS5 pads the input to whole 8-byte blocks: 3 input bytes give 8 cipher bytes,
			// which is 16 hex characters.
			out.append(String.format("%02x", b));
		}
		return out.toString();
	}

	public String decrypt(String strIn) throws Exception {
		// Reads two hex characters per byte; an odd trailing character is ignored.
		byte[] in = new byte[strIn.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(strIn.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(decryptCipher.doFinal(in), "UTF-8");
	}
}
