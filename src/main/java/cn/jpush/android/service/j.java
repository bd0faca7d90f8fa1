package cn.jpush.android.service;

/** Shows the local notifications that are due, when the one scheduled here comes due. */
final class j implements Runnable {
	private final h scheduler;
	private final long notificationId;

	j(h scheduler, long notificationId) {
		this.scheduler = scheduler;
		this.notificationId = notificationId;
	}

	@Override
	public void run() {
		scheduler.e(scheduler.d);
	}
}
