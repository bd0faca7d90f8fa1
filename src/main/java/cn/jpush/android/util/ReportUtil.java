package cn.jpush.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Statistics of the packets received and the pages shown, kept in the SDK's settings until they are reported.
 */
public class ReportUtil {

	private static SharedPreferences report(Context context) {
		return context.getSharedPreferences("jpush_report", Context.MODE_PRIVATE);
	}

	public static void record(Context context, String kind, String name, byte[] packet) {
		SharedPreferences prefs = report(context);
		// Only the packet count and the byte total grow here, for example two packets of 10 and 30
		// bytes give packets 2 and bytes 40. The packet must not be null. commit writes before
		// returning.
		prefs.edit().putInt("packets", prefs.getInt("packets", 0) + 1)
				.putLong("bytes", prefs.getLong("bytes", 0) + packet.length).commit();
	}

	/** a page of the app resumed or paused, counted by event and page beside the packets */
	public static void recordPage(Context context, String event, String page) {
		SharedPreferences prefs = report(context);
		// For example event "resume" and page "Main" count under "resume:Main", in the same file
		// as the packet counters.
		String key = event + ":" + page;
		prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).commit();
	}
}
