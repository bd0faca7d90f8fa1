package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.util.ReportUtil;

/**
 * Reports the state of a pushed download (message id and result code) to the statistics.
 */
public final class DownloadReportHelper {

	public static void report(String messageId, int code, Context context) {
		report(messageId, code, "", context);
	}

	public static void report(String messageId, int code, String detail, Context context) {
		// The code goes as the bytes of its decimal text, so 1011 is sent as "1011"; the short
		// form sends an empty detail.
		ReportUtil.record(context, messageId, detail, String.valueOf(code).getBytes());
	}
}
