package cn.jpush.android.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app of a pushed download is already installed at that version or later. */
public final class PackageHelper {

	public static boolean isInstalled(String packageName, int versionCode, Context context) {
		try {
			// Example: version 5 installed meets a required 3 or 5, but not 6.
			return context.getPackageManager().getPackageInfo(packageName, 0).versionCode >= versionCode;
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			// A failed lookup counts as not installed.
			return false;
		}
	}
}
