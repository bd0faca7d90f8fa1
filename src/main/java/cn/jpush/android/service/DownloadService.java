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
 * Downloads the file of a pushed message (entity) over HTTP, which honours the proxy settings, showing
 * the progress in a notification; the callbacks come to DownloadServiceCallback.
 */
public class DownloadService extends IntentService {
	/**
	 * Shared by all instances. An entry is added when a download starts and removed when it fails
	 * or finishes; DownloadEntity keeps the default equality, so entries match by instance.
	 */
	static final Set<cn.jpush.android.data.DownloadEntity> pending = new HashSet<cn.jpush.android.data.DownloadEntity>();
	NotificationManager notificationManager;
	/**
	 * The download in progress; IntentService handles one intent at a time, so the callbacks read
	 * the entity from here.
	 */
	cn.jpush.android.data.DownloadEntity entity;
	Handler toastHandler;

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		toastHandler = new DownloadToastHandler(this, this);
	}

	/** the download to run, as the intent that starts the service carries it, and whether it shows no progress */
	public static final String ENTITY = "entity", QUIET = "quiet";

	/** downloads the entity's file into the app's files, reporting to DownloadServiceCallback */
	@Override
	protected void onHandleIntent(Intent intent) {
		entity = (cn.jpush.android.data.DownloadEntity) intent.getSerializableExtra(ENTITY);
		pending.add(entity);
		// quiet defaults to false, so progress is shown unless the sender asks otherwise.
		DownloadServiceCallback callback = new DownloadServiceCallback(this, intent.getBooleanExtra(QUIET, false), notificationId(entity));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(entity.url).openConnection();
			// Any status other than 200 is passed on as the failure code.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				callback.onFailed(connection.getResponseCode());
				return;
			}
			// Named after the URL's last path segment, query included: ".../a/b.apk?x=1" gives
			// "b.apk?x=1". An existing file of that name is overwritten.
			File file = new File(getFilesDir(), entity.url.substring(entity.url.lastIndexOf('/') + 1));
			// total is -1 when the server sends no length.
			long total = connection.getContentLengthLong(), downloaded = 0;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					downloaded += n;
					// Reported after each read, at most 8192 bytes at a time.
					callback.onProgress(downloaded, total);
				}
			}
			callback.onDone(file.getPath(), false);
		} catch (IOException ex) {
			// -1 marks a network or file error rather than an HTTP status.
			callback.onFailed(-1);
		}
	}

	/** a download's notification is the one of its message */
	static int notificationId(cn.jpush.android.data.DownloadEntity entity) {
		// One message gives one notification id, so a later download for the same message takes
		// over the first one's notification.
		return entity.messageId.hashCode();
	}

	/** the progress of the download, in its notification */
	void showProgress(cn.jpush.android.data.DownloadEntity entity, int notificationId, long downloaded, long total) {
		android.app.Notification.Builder progress = new android.app.Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(entity.messageId)
				.setProgress(100, (int) (downloaded * 100 / Math.max(1, total)), false);
		notificationManager.notify(notificationId, progress.build());
	}

	/** a failed download is no longer pending; its notification says so, with the code */
	static void onFailed(DownloadService service, int notificationId, cn.jpush.android.data.DownloadEntity entity, int code) {
		// Removal matches by instance.
		pending.remove(entity);
		service.notificationManager.notify(notificationId, new android.app.Notification.Builder(service)
				.setSmallIcon(android.R.drawable.stat_notify_error).setContentTitle(entity.messageId).setContentText(String.valueOf(code)).build());
	}

	/** a finished download: its notification goes; the service stops once no download is left */
	static void onDone(DownloadService service, cn.jpush.android.data.DownloadEntity entity) {
		// Cancels the progress notification; the callback has already removed the entity from
		// pending.
		service.notificationManager.cancel(notificationId(entity));
	}
}
