package cn.jpush.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push SDK's settings, kept in its own preferences: the registration, whether push is stopped,
 * the connection period and the last start of the other apps' push services.
 */
public class ServiceSettings {
	/**
	 * Null until init is called; every other method needs init first.
	 */
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("jpush_settings", Context.MODE_PRIVATE);
	}

	public static boolean isRegistered() {
		// No stored id, or one cleared to empty, counts as not registered.
		return getRegistrationId().length() > 0;
	}

	public static String getRegistrationId() {
		return prefs.getString("registrationId", "");
	}

	public static void setRegistrationId(String id) {
		// commit writes before returning, so the id is stored when this call ends.
		prefs.edit().putString("registrationId", id).commit();
	}

	/** seconds between connections; 86400 means one long connection a day */
	public static int getConnectionPeriod() {
		return prefs.getInt("connectionPeriod", 86400);
	}

	public static long getLastStartTime() {
		// -1 when no start has been recorded.
		return prefs.getLong("lastStartTime", -1);
	}

	public static void setLastStartTime(long seconds) {
		prefs.edit().putLong("lastStartTime", seconds).commit();
	}

	public static boolean isStopped() {
		return prefs.getBoolean("stopped", false);
	}

	public static void setStopped(boolean stopped) {
		prefs.edit().putBoolean("stopped", stopped).commit();
	}
}
