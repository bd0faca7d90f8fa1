/*
 * Writes info-level log lines under the fixed tag sxk or under a caller's tag.
 */
package com.bravanor.sxk.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "sxk";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
