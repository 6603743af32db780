/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters; any
 * failure, null input included, is rethrown as a RuntimeException.
 */
package com.pellevo.hospital.ui.utile;

import java.security.MessageDigest;

public class Md5Util {

	/** 小写十六进制的MD5 */
	public static String encode(String str) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
