/*
 * Keeps one static progress dialog: show() first dismisses and drops any earlier one, then creates
 * and shows a new dialog; dismiss() closes it if it is showing and always clears the reference, so
 * a second dismiss does nothing.
 */
package com.bravanor.sxk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带文字的等待框，同一时间只显示一个
 */
public class CustomProgress {

	private static ProgressDialog dialog;

	public static void show(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		dismiss(context);
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}

	public static void dismiss(Context context) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
