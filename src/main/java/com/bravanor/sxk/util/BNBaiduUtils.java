/*
 * A lazily created shared instance starts Baidu navigation from MainApplication's stored position
 * to a target. guideFor wraps an activity in a NearbyParkAdapter.BNGuide whose string and double
 * getInfor forms both call routeplanToNavi. That method first sets up the engine if it is not yet
 * set up.
 */
package com.bravanor.sxk.util;

import android.app.Activity;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.bravanor.sxk.MainApplication;
import com.bravanor.sxk.adapter.NearbyParkAdapter;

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

	/** 列表中点击距离时导航到该行的车场 */
	public NearbyParkAdapter.BNGuide guideFor(final Activity activity) {
		return new NearbyParkAdapter.BNGuide() {
			@Override
			public void getInfor(String lat, String lon) {
				// getInfor takes latitude first but routeplanToNavi takes longitude first, so the
				// two are swapped here. Text that is not a number makes Double.valueOf throw.
				routeplanToNavi(Double.valueOf(lon), Double.valueOf(lat), activity);
			}

			@Override
			public void getInfor(double lat, double lon) {
				routeplanToNavi(lon, lat, activity);
			}
		};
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
