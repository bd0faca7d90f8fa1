package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.ServiceSettings;

/** Questions about the push service that other parts of the SDK ask. */
public class ServiceInterface {

	/** whether push is stopped */
	public static boolean isPushStopped(Context context) {
		// The settings are loaded first, so this also answers in a process where the service was
		// never created.
		ServiceSettings.init(context);
		return ServiceSettings.isStopped();
	}
}
