package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package helpers of the download part.
 */
public final class PackageUtil {

	/** the version installed of a package, or "" */
	public static String getVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException | NullPointerException e) {
			return "";
		}
	}
}
