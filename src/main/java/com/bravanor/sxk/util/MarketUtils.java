/*
 * Keeps the names that PackageManager.getPackageInfo resolves, in input order.
 */
package com.bravanor.sxk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * 应用市场：本机已安装的市场
 */
public class MarketUtils {

	/** 按给出的顺序返回已安装的包名 */
	public static ArrayList<String> filterInstalledPkgs(Context context, ArrayList<String> pkgs) {
		ArrayList<String> installed = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		for (String pkg : pkgs) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed;
				// the catch skips that name and the loop continues.
				pm.getPackageInfo(pkg, 0);
				installed.add(pkg);
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装
			}
		}
		return installed;
	}
}
