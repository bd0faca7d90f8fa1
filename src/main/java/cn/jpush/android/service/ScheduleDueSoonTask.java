package cn.jpush.android.service;

import android.content.Context;

/** Schedules again the local notifications due in the next minutes (after a restart). */
final class ScheduleDueSoonTask implements Runnable {
	private final LocalNotificationScheduler scheduler;
	private final Context context;

	ScheduleDueSoonTask(LocalNotificationScheduler scheduler, Context context) {
		this.scheduler = scheduler;
		this.context = context;
	}

	@Override
	public void run() {
		// The scheduling runs on whichever thread runs this task, not on the one that built it.
		scheduler.scheduleDueSoon(context);
	}
}
