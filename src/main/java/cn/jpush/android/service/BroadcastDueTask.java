package cn.jpush.android.service;

/** Shows the local notifications that are due, when the one scheduled here comes due. */
final class BroadcastDueTask implements Runnable {
	private final LocalNotificationScheduler scheduler;

	/** the notification that comes due is shown with any other that is due by then */
	BroadcastDueTask(LocalNotificationScheduler scheduler, long notificationId) {
		// notificationId is not kept: the task shows whatever is due when it runs.
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		scheduler.broadcastDue(scheduler.context);
	}
}
