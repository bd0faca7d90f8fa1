/*
 * Shows the message as a short Toast in the given context.
 */
package com.bravanor.sxk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的提示入口
 */
public class CustomToast {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
