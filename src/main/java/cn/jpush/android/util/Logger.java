package cn.jpush.android.util;

import android.util.Log;

/**
 * The SDK's log: written to the Android log while debug mode is on; the calls without text only
 * mark a trace point.
 */
public class Logger {
	/**
	 * Static and false by default, so nothing is written until debug mode is switched on.
	 */
	public static boolean debugMode;

	private static void log(int priority, String tag, String msg) {
		if (debugMode) {
			Log.println(priority, tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		log(Log.DEBUG, tag, msg);
	}

	public static void info(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}

	public static void verbose(String tag, String msg) {
		log(Log.VERBOSE, tag, msg);
	}

	public static void warn(String tag, String msg) {
		log(Log.WARN, tag, msg);
	}

	public static void logDebug(String tag, String msg) {
		log(Log.DEBUG, tag, msg);
	}

	/**
	 * The calls without arguments write nothing at all, even in debug mode.
	 */
	public static void debug() {
	}

	public static void verbose() {
	}

	public static void error() {
	}

	public static void traceDebug() {
	}

	public static void traceVerbose() {
	}

	public static void traceWarn() {
	}

	public static void traceError() {
	}

	public static void traceException() {
	}
}
