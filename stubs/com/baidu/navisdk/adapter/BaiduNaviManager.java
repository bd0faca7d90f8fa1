/*
 * Stand-in for the Baidu navigation SDK (a device and renderer): it does not navigate; it keeps
 * and reports, as a toast, the route it was asked for.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.widget.Toast;

public class BaiduNaviManager {
	private static BaiduNaviManager instance;
	private static boolean inited;
	private BNRoutePlanNode[] lastRoute;

	public static BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public static boolean isNaviInited() {
		return inited;
	}

	public void init(Activity activity) {
		inited = true;
	}

	public BNRoutePlanNode[] getLastRoute() {
		return lastRoute;
	}

	public boolean launchNavigator(Activity activity, BNRoutePlanNode start, BNRoutePlanNode end) {
		lastRoute = new BNRoutePlanNode[] { start, end };
		Toast.makeText(activity, "导航: (" + start.latitude + "," + start.longitude + ") → (" + end.latitude
				+ "," + end.longitude + ")", Toast.LENGTH_SHORT).show();
		return true;
	}
}
