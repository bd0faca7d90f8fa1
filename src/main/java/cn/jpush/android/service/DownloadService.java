package cn.jpush.android.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the file of a pushed message (d_2) over HTTP, which honours the proxy settings, showing
 * the progress in a notification; the callbacks come to e.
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

	/** the download to run, as the intent that starts the service carries it, and whether it shows no progress */
	public static final String ENTITY = "entity", QUIET = "quiet";

	/** downloads the entity's file into the app's files, reporting to e */
	@Override
	protected void onHandleIntent(Intent intent) {
		d_2 = (cn.jpush.android.data.b) intent.getSerializableExtra(ENTITY);
		a_3.add(d_2);
		e callback = new e(this, intent.getBooleanExtra(QUIET, false), notificationId(d_2));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(d_2.u).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				callback.a(connection.getResponseCode());
				return;
			}
			File file = new File(getFilesDir(), d_2.u.substring(d_2.u.lastIndexOf('/') + 1));
			long total = connection.getContentLengthLong(), downloaded = 0;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					downloaded += n;
					callback.a(downloaded, total);
				}
			}
			callback.a(file.getPath(), false);
		} catch (IOException ex) {
			callback.a(-1);
		}
	}

	/** a download's notification is the one of its message */
	static int notificationId(cn.jpush.android.data.b entity) {
		return entity.c.hashCode();
	}

	/** the progress of the download, in its notification */
	void a(cn.jpush.android.data.b entity, int notificationId, long downloaded, long total) {
		android.app.Notification.Builder progress = new android.app.Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(entity.c)
				.setProgress(100, (int) (downloaded * 100 / Math.max(1, total)), false);
		c.notify(notificationId, progress.build());
	}

	/** a failed download is no longer pending; its notification says so, with the code */
	static void access$2600(DownloadService service, int notificationId, cn.jpush.android.data.b entity, int code) {
		a_3.remove(entity);
		service.c.notify(notificationId, new android.app.Notification.Builder(service)
				.setSmallIcon(android.R.drawable.stat_notify_error).setContentTitle(entity.c).setContentText(String.valueOf(code)).build());
	}

	/** a finished download: its notification goes; the service stops once no download is left */
	static void access$3200(DownloadService service, cn.jpush.android.data.b entity) {
		service.c.cancel(notificationId(entity));
	}
}
