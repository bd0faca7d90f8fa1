/*
 * Starts the service components listed by AndroidUtil.getServiceComponents, throttled by a
 * last-start time stored in seconds. If the stored time lies within thresholdSeconds of now,
 * earlier or later, it returns without starting anything. The new time is saved before any intent
 * is sent, so an attempt that fails still resets the throttle. A SecurityException from any start
 * skips the remaining components and is logged.
 */
package cn.jpush.android.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.ServiceSettings;
import cn.jpush.android.util.AndroidUtil;
import cn.jpush.android.util.Logger;

import java.util.List;

final class ServiceRestartTask implements Runnable {
	private static final String[] STRINGS;
	final PushService service;
	final long thresholdSeconds;

	// decodes the class's string table
	static {
		String[] decoded = new String[5];
		String encoded = "";
		int stage = -1;
		int slot = 0;
		// Uses the same per-character XOR scheme as the other classes with its own key cycle. It
		// fills slots 0 to 4 and assigns STRINGS after the fifth.
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int pending;
			if (length == 1) {
				pos = 0;
				pending = 1;
			} else {
				pos = 0;
				pending = 0;
			}
			while (true) {
				if (pending != 0) {
					int index = pos;
					while (true) {
						char ch = chars[pos];
						int keySlot = index % 5;
						int key = 52;
						switch (keySlot) {
							case 0:
							case 2:
								break;
							case 1:
								key = 89;
								break;
							case 3:
								key = 1;
								break;
							default:
								key = 76;
								break;
						}
						chars[pos] = (char) (ch ^ key);
						index++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = index;
					pending = 0;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (stage) {
						case 0:
							decoded[slot] = value;
							encoded = "";
							stage = 1;
							slot = 2;
							continue decode;
						case 1:
							decoded[slot] = value;
							encoded = "";
							stage = 2;
							slot = 3;
							continue decode;
						case 2:
							decoded[slot] = value;
							slot = 4;
							encoded = "";
							stage = 3;
							continue decode;
						case 3:
							decoded[slot] = value;
							STRINGS = decoded;
							break decode;
						default:
							decoded[slot] = value;
							encoded = "";
							stage = 0;
							slot = 1;
							continue decode;
					}
				}
				pending = 1;
			}
		}
	}

	ServiceRestartTask(PushService service, long thresholdSeconds) {
		this.service = service;
		this.thresholdSeconds = thresholdSeconds;
	}

	@Override
	public final void run() {
		try {
			long nowSeconds = System.currentTimeMillis() / 1000;
			long lastSeconds = ServiceSettings.getLastStartTime();
			new StringBuilder(STRINGS[2]).append(nowSeconds).append(STRINGS[0]).append(lastSeconds);
			Logger.traceDebug();
			// -1 means no start has been recorded, so the throttle is skipped. For example, with
			// threshold 600 and last start 1000, now 1500 gives an elapsed time of 500, which is
			// within the threshold, so the method returns; now 1700 gives 700, so the components
			// are started.
			if (-1 != lastSeconds) {
				long elapsed = nowSeconds - lastSeconds;
				// abs() also blocks when the clock has moved back by no more than the threshold
				// since the last start.
				if (Math.abs(elapsed) <= this.thresholdSeconds) {
					new StringBuilder(STRINGS[1]).append(elapsed);
					Logger.traceVerbose();
					return; // it's too close
				}
			}

			int i = 0;
			Context appContext = this.service.getApplicationContext();
			List<ComponentName> pkgsComponents = AndroidUtil.getServiceComponents(appContext);
			// Stored even when the component list is null or empty; nCount is then 0 and no intent
			// is sent.
			ServiceSettings.setLastStartTime(nowSeconds);
			int nCount = (null != pkgsComponents) ? pkgsComponents.size() : 0;

			while (i < nCount) {
				Intent intent = new Intent();
				intent.setComponent(pkgsComponents.get(i));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					// Lets the intent reach packages in the stopped state. The flag exists from
					// API 12, hence the version check; setFlags replaces any other flags on the
					// intent.
					intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				this.service.startService(intent);
				i++;
			}
		} catch (SecurityException se) {
			Logger.warn(STRINGS[4], STRINGS[3]);
			se.printStackTrace();
		}
	}

}
