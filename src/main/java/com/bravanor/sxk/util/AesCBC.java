/*
 * Encrypts UTF-8 text with the fixed key and IV into one-line Base64; any failure returns null.
 */
package com.bravanor.sxk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 洗车订单签名：AES/CBC/PKCS5Padding 加密后 Base64，密钥与服务器约定
 */
public class AesCBC {

	/**
	 * Both are used as their UTF-8 bytes. AES needs a 16-, 24- or 32-byte key and a 16-byte IV;
	 * otherwise init throws and encrypt returns null.
	 */
	private static final String KEY = "YOUR_AES_KEY_16B";
	private static final String IV = "YOUR_AES_IV_16BY";

	public static String encrypt(String content) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
					new IvParameterSpec(IV.getBytes("UTF-8")));
			return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
