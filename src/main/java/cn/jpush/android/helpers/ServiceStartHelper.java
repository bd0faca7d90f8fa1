/*
 * Builds a single PushService start intent from the restart flag and every bundle that is not
 * null.
 */
package cn.jpush.android.helpers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.service.PushService;

/** Starts the push service with its configuration, options and extras. */
public class ServiceStartHelper {

	public static void start(Context context, boolean restart, Bundle config, Bundle options, Bundle extras) {
		Intent intent = new Intent(context, PushService.class);
		intent.putExtra("restart", restart);
		// Bundles are merged in the order config, options, extras, so a key in a later bundle
		// overrides the same key in an earlier one.
		for (Bundle bundle : new Bundle[] { config, options, extras }) {
			if (bundle != null) {
				intent.putExtras(bundle);
			}
		}
		context.startService(intent);
	}
}
