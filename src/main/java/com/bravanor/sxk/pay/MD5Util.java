/*
 * Hashes the string's bytes in the named charset with MD5 and returns 32 lowercase hex digits. An
 * unknown charset or any other error returns null.
 */
package com.bravanor.sxk.pay;

import java.security.MessageDigest;

public class MD5Util {

	/** 小写十六进制的 MD5 */
	public static String MD5Encode(String origin, String charsetname) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes(charsetname));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
