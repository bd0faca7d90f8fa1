package cn.jpush.android.service;

/** Shows the local notifications that are due, when the one scheduled here comes due. */
final class j implements Runnable {
	private final h scheduler;

	/** the notification that comes due is shown with any other that is due by then */
	j(h scheduler, long notificationId) {
		this.scheduler = scheduler;
	}

	@Override
	public void run() {
		scheduler.e(scheduler.d);
	}
}
