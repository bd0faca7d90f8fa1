/* Stand-in for ShareSDK (sharing to social apps, which are not there): initialisation only. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
