package cn.jpush.android.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the file of a pushed message (d_2), showing the progress in a notification; the
 * callbacks come to e.
 */
public class DownloadService extends IntentService {
	static final Set<cn.jpush.android.data.b> a_3 = new HashSet<cn.jpush.android.data.b>();
	NotificationManager c;
	cn.jpush.android.data.b d_2;
	Handler n;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		c = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		n = new g(this, this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	/** the progress of the download, in its notification */
	void a(cn.jpush.android.data.b entity, int notificationId, long downloaded, long total) {
		android.app.Notification.Builder progress = new android.app.Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(entity.c)
				.setProgress(100, (int) (downloaded * 100 / Math.max(1, total)), false);
		c.notify(notificationId, progress.build());
	}

	/** a failed download is no longer pending */
	static void access$2600(DownloadService service, int notificationId, cn.jpush.android.data.b entity, int code) {
		a_3.remove(entity);
	}

	/** a finished download: its notification goes */
	static void access$3200(DownloadService service, cn.jpush.android.data.b entity) {
		service.stopSelf();
	}
}
