/*
 * Finds the push services that other installed apps declare. It asks the package manager for every
 * package with its services and keeps each service whose class name equals this SDK's PushService
 * class, as a component that can be addressed.
 */
package cn.jpush.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import cn.jpush.android.service.PushService;

import java.util.ArrayList;
import java.util.List;

public class AndroidUtil {

	/** the push services of the other installed apps that carry the SDK */
	public static List<ComponentName> getServiceComponents(Context context) {
		List<ComponentName> components = new ArrayList<ComponentName>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES)) {
			// A package with no services has a null services array, and the calling app's own
			// package is skipped, so only other apps' services are returned.
			if (info.services == null || info.packageName.equals(context.getPackageName())) {
				continue;
			}
			for (ServiceInfo service : info.services) {
				if (PushService.class.getName().equals(service.name)) {
					components.add(new ComponentName(service.packageName, service.name));
				}
			}
		}
		return components;
	}
}
