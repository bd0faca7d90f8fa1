package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.ServiceSettings;

/** The server logged the client out: its registration is no longer valid. */
public class LoginHelper {

	public static void onLoggedOut(Context context) {
		// Clearing the id makes isRegistered false.
		ServiceSettings.setRegistrationId("");
	}
}
