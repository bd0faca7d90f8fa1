/*
 * Stand-in for the Baidu location SDK (a device). start() reports, on the main thread, the fix
 * given by the setting "baidu.location" = "type,latitude,longitude,radius,city,province"
 * (type is a BDLocation.Type* code); with no setting there is no fix to report. stop() ends it:
 * a fix not yet reported is dropped.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	/**
	 * One report per start; Baidu repeats every scanSpan ms once scanSpan is at least 1000.
	 */
	public void start() {
		started = true;
		String setting = System.getProperty("baidu.location");
		if (setting == null || setting.isEmpty()) {
			return;
		}
		String[] f = setting.split(",", -1);
		final BDLocation location = new BDLocation(Integer.parseInt(f[0]), Double.parseDouble(f[1]),
				Double.parseDouble(f[2]), Float.parseFloat(f[3]), f[4], f[5]);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
