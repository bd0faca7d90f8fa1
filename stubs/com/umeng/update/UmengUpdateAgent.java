/*
 * Stand-in for Umeng's update service (an app store's update channel). It answers "no update"
 * (status 1) on the main thread, unless a test has called offerVersion(), and then status 0 with
 * that version.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static String offered;

	/** For tests only: the next checks offer this version. */
	public static void offerVersion(String version) {
		offered = version;
	}

	/**
	 * Ignored: this stub never shows Umeng's own update dialog.
	 */
	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				UpdateResponse response = new UpdateResponse();
				response.version = offered;
				listener.onUpdateReturned(offered == null ? 1 : 0, offered == null ? null : response);
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}
}
