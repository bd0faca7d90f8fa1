package cn.jpush.android;

/** How the push connection is kept: one long connection. */
public class ConnectionConfig {
	/**
	 * true keeps push on one long-lived connection.
	 */
	public static boolean longConnEnable = true;
}
