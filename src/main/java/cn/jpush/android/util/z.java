package cn.jpush.android.util;

/**
 * The log of the local-notification and download parts; it writes through Logger.
 */
public final class z {
	public static void b() {
	}

	public static void e() {
	}

	public static void b(String tag, String msg) {
		Logger.debug(tag, msg);
	}

	public static void d(String tag, String msg) {
		Logger.warn(tag, msg);
	}
}
