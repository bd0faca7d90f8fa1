package com.bravanor.sxk.util;

import android.app.Activity;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.bravanor.sxk.MainApplication;

/**
 * 百度导航：从当前位置导航到给定的经纬度
 */
public class BNBaiduUtils {

	private static BNBaiduUtils instance;

	public static BNBaiduUtils getInstance() {
		if (instance == null) {
			instance = new BNBaiduUtils();
		}
		return instance;
	}

	/** 初始化导航引擎 */
	public void initNavi(Activity activity) {
		BaiduNaviManager.getInstance().init(activity);
	}

	public void routeplanToNavi(double lon, double lat, Activity activity) {
		if (!BaiduNaviManager.isNaviInited()) {
			initNavi(activity);
		}
		BNRoutePlanNode start = new BNRoutePlanNode(MainApplication.getLongitude(), MainApplication.getLatitude(), "我的位置");
		BNRoutePlanNode end = new BNRoutePlanNode(lon, lat, "目的地");
		BaiduNaviManager.getInstance().launchNavigator(activity, start, end);
	}
}
