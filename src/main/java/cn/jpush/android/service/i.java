package cn.jpush.android.service;

import android.content.Context;

/** Schedules again the local notifications due in the next minutes (after a restart). */
final class i implements Runnable {
	private final h scheduler;
	private final Context context;

	i(h scheduler, Context context) {
		this.scheduler = scheduler;
		this.context = context;
	}

	@Override
	public void run() {
		scheduler.c(context);
	}
}
