package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.SdkState;
import cn.jpush.android.ServiceSettings;
import cn.jpush.android.helpers.ServiceStartHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ReportUtil;

import java.util.Set;

/**
 * The push SDK's entry points that the app calls.
 */
public class JPushInterface {

	public static void setDebugMode(boolean debug) {
		Logger.debugMode = debug;
	}

	/** starts the push service unless push is stopped */
	public static void init(Context context) {
		// Each entry point initialises the settings itself, since any of them may be the first
		// call.
		ServiceSettings.init(context);
		if (!ServiceSettings.isStopped()) {
			// restart is false here; resumePush passes true.
			ServiceStartHelper.start(context, false, null, null, null);
		}
	}

	public static boolean isPushStopped(Context context) {
		ServiceSettings.init(context);
		return ServiceSettings.isStopped();
	}

	public static void resumePush(Context context) {
		ServiceSettings.init(context);
		// The flag is cleared before starting, so init on a later launch starts the service too.
		ServiceSettings.setStopped(false);
		ServiceStartHelper.start(context, true, null, null, null);
	}

	/** sent to the push server once logged in; its answer comes to the callback on the main thread */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		// context is not used; the request waits for the login when needed.
		SdkState.setAliasAndTags(alias, tags, callback);
	}

	/** page statistics: the activity (context) shown */
	public static void onResume(Context context) {
		// The page is named by the context's class, so the activity itself must be passed.
		ReportUtil.recordPage(context, "resume", context.getClass().getName());
	}

	/** page statistics: the activity (context) left */
	public static void onPause(Context context) {
		ReportUtil.recordPage(context, "pause", context.getClass().getName());
	}
}
