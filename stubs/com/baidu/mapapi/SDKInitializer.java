/* Stand-in for the Baidu map SDK (a renderer): initialisation only records the context. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context c) {
		context = c;
	}
}
