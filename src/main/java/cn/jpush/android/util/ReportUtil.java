package cn.jpush.android.util;

import android.content.Context;

/**
 * Statistics of the packets received, kept in the SDK's settings until they are reported.
 */
public class ReportUtil {

	public static void record(Context context, String kind, String name, byte[] packet) {
		android.content.SharedPreferences prefs = context.getSharedPreferences("jpush_report", Context.MODE_PRIVATE);
		prefs.edit().putInt("packets", prefs.getInt("packets", 0) + 1)
				.putLong("bytes", prefs.getLong("bytes", 0) + packet.length).commit();
	}
}
