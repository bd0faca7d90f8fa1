package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import cn.jpush.android.SdkState;
import cn.jpush.android.ServiceSettings;
import cn.jpush.android.util.Logger;
import cn.jpush.proto.common.commands.RequestPacket;
import cn.jpush.proto.common.commands.TagAliasResponse;

/**
 * The push service: it keeps the long connection to the push server on its own thread, and a
 * worker thread that sends requests on it and handles what the connection hands on.
 */
public class PushService extends Service {
	static Bundle serviceConfig;
	static Bundle serviceOptions;
	static Bundle serviceExtras;
	/**
	 * The running instance, set in onCreate and cleared in onDestroy. send reaches the worker
	 * through it, so send returns false while no service is created.
	 */
	private static PushService current;

	Worker workerThread;
	/** whether the connection must register first */
	Boolean connectOption = Boolean.TRUE;
	private ServiceMessageHandler handler;
	private PushConnectionTask task;
	private Thread connection;

	/** the worker: requests go out on the connection, responses come in from it */
	final class Worker extends HandlerThread {
		private Handler handler;

		Worker() {
			super("jpush-worker");
		}

		/** getLooper waits until the worker's looper is ready */
		private synchronized void post(Runnable runnable) {
			// The handler is built on the first post. Being synchronized, two first posts from
			// different threads still build only one. The worker must already be started, as
			// onCreate does before posting.
			if (handler == null) {
				handler = new Handler(getLooper());
			}
			handler.post(runnable);
		}

		void handleReceived(long connectionId, final Object response) {
			post(new Runnable() {
				@Override
				public void run() {
					if (response instanceof TagAliasResponse) {
						SdkState.onTagAliasAnswered((TagAliasResponse) response);
					}
				}
			});
		}

		void sendRequest(final RequestPacket request, int timeout) {
			post(new Runnable() {
				@Override
				public void run() {
					// The connection id is read when the runnable runs, not when the request was
					// queued, so a request queued before a reconnect goes out on the new
					// connection.
					PushProtocol.SendData(PushConnectionTask.connectionId.get(), request.encode());
				}
			});
		}
	}

	/** sends a request on the running connection; false when there is none */
	public static boolean send(RequestPacket request) {
		PushService service = current;
		// A worker that has quit cannot run the post, so the caller gets false instead of a
		// request that is silently dropped.
		if (service == null || !service.workerThread.isAlive()) {
			return false;
		}
		service.workerThread.sendRequest(request, 0);
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ServiceSettings.init(this);
		current = this;
		handler = new ServiceMessageHandler(this);
		workerThread = new Worker();
		workerThread.start();
		workerThread.post(new ServiceRestartTask(this, 3600));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start clears the stopped flag, so isPushStopped answers false from here on.
		ServiceSettings.setStopped(false);
		startConnection(connectOption);
		// START_STICKY has the system create the service again after killing it, and
		// onStartCommand is then called once more.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	void startConnection(Boolean registerRequired) {
		// the local notifications due in the next minutes are scheduled whenever the connection is started or checked
		LocalNotificationScheduler.getInstance(getApplicationContext()).scheduleDueSoonInBackground(this);
		// At most one connection thread runs. When it is alive, only the scheduling above happens.
		if (connection != null && connection.isAlive()) {
			return;
		}
		task = new PushConnectionTask(this, handler, registerRequired);
		connection = new Thread(task, "jpush-connection");
		connection.start();
	}

	void handleNetworkState(boolean connected) {
		if (connected) {
			checkConnection();
		} else if (task != null) {
			// Losing the network stops the task. A later connected state starts a new thread once
			// this one is no longer alive.
			task.stop();
		}
	}

	void checkConnection() {
		startConnection(connectOption);
	}

	void onConnected(long connectionId) {
		Logger.debug("PushService", "connected " + connectionId);
	}

	void onLoginFailed(long connectionId, int code) {
		Logger.warn("PushService", "login failed on " + connectionId + ", code " + code);
	}

	void onDisconnected(long connectionId) {
		SdkState.setLoggedIn(false);
	}

	/** the server asked for a new connection */
	void onReconnectRequested(long connectionId) {
		if (task != null) {
			task.stop();
		}
		handler.sendEmptyMessage(1007);
	}

	/** the server dropped the registration: register again on a new connection */
	void handleResetRequest() {
		ServiceSettings.setRegistrationId("");
		onReconnectRequested(PushConnectionTask.connectionId.get());
	}

	@Override
	public void onDestroy() {
		if (task != null) {
			task.stop();
		}
		// The task is stopped and the worker quit before current is cleared, so send returns false
		// from then on.
		workerThread.quit();
		current = null;
		SdkState.setLoggedIn(false);
		super.onDestroy();
	}
}
