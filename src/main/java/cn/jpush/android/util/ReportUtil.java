package cn.jpush.android.util;

import android.content.Context;

/**
 * Statistics of the packets received and the pages shown, kept in the SDK's settings until they are reported.
 */
public class ReportUtil {

	public static void record(Context context, String kind, String name, byte[] packet) {
		android.content.SharedPreferences prefs = context.getSharedPreferences("jpush_report", Context.MODE_PRIVATE);
		prefs.edit().putInt("packets", prefs.getInt("packets", 0) + 1)
				.putLong("bytes", prefs.getLong("bytes", 0) + packet.length).commit();
	}

	/** a page of the app resumed or paused, counted by event and page beside the packets */
	public static void recordPage(Context context, String event, String page) {
		android.content.SharedPreferences prefs = context.getSharedPreferences("jpush_report", Context.MODE_PRIVATE);
		prefs.edit().putInt(event + ":" + page, prefs.getInt(event + ":" + page, 0) + 1).commit();
	}
}
