/*
 * One lazily created shared list collects activities through addActivity. exitActivity finishes
 * them in the order they were added, then empties the list for later registrations.
 */
package com.bravanor.sxk.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出登录时一起关闭
 */
public class ExitApplication {

	private static ExitApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();

	public static ExitApplication getInstanse() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭登记过的界面，不结束进程 */
	public void exitActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
