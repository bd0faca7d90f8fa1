/*
 * A Handler that maps message codes to calls on PushService. It holds the service only weakly and
 * drops every message once the service is collected or its worker thread is missing or dead. Codes
 * 7301–7306 come from PushConnectionTask, with the connection id read from the message data under
 * the key STRINGS[2]. The 1xxx codes schedule connection checks and reconnects, report network
 * changes, restart the service and stop it. 7501 and 7502 pass request packets to the worker
 * thread.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.ServiceStartHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.proto.common.commands.RequestPacket;

import java.lang.ref.WeakReference;

final class ServiceMessageHandler extends Handler {
	private static final String[] STRINGS;
	private final WeakReference<PushService> serviceRef;

	// decodes the class's string table
	static {
		String[] decoded = new String[3];
		String encoded = "";
		int stage = -1;
		int slot = 0;
		// Uses the same per-character XOR scheme as PushConnectionTask with a different key cycle.
		// It fills slots 0 to 2 and assigns STRINGS only after the third string.
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int pending;
			if (length == 1) {
				pos = 0;
				pending = 1;
			} else {
				pos = 0;
				pending = 0;
			}
			while (true) {
				if (pending != 0) {
					int index = pos;
					while (true) {
						char ch = chars[pos];
						int key;
						switch (index % 5) {
							case 0:
								key = 108;
								break;
							case 1:
								key = 92;
								break;
							case 2:
								key = 10;
								break;
							case 3:
								key = 76;
								break;
							default:
								key = 24;
								break;
						}
						chars[pos] = (char) (ch ^ key);
						index++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = index;
					pending = 0;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (stage) {
						case 0:
							decoded[slot] = value;
							slot = 2;
							encoded = "";
							stage = 1;
							continue decode;
						case 1:
							decoded[slot] = value;
							STRINGS = decoded;
							break decode;
						default:
							decoded[slot] = value;
							encoded = "";
							stage = 0;
							slot = 1;
							continue decode;
					}
				}
				pending = 1;
			}
		}
	}

	public ServiceMessageHandler(PushService service) {
		this.serviceRef = new WeakReference<PushService>(service);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		new StringBuilder(STRINGS[0]).append(msg.toString());
		Logger.traceVerbose();
		PushService service = this.serviceRef.get();
		// Several cases call into workerThread, so messages are ignored unless the thread exists
		// and is alive.
		if (service == null || service.workerThread == null || !service.workerThread.isAlive()) {
			Logger.traceWarn();
			return;
		}
		final Context c = service.getApplicationContext();
		switch (msg.what) {
		case 1006:
			// Cancelling pending 1010 and 1011 before posting a new 1011 means a burst of 1006
			// messages leads to one check, 3000 ms after the last one.
			this.removeMessages(1011);
			this.removeMessages(1010);
			this.sendEmptyMessageDelayed(1011, 3000);
			break;
		case 1007:
			// Unlike 1006, 1007 cancels nothing, so two 1007 messages lead to two startConnection
			// calls 200 ms later.
			this.sendEmptyMessageDelayed(1010, 200);
			break;
		case 1010:
			service.startConnection(service.connectOption);
			break;
		case 1001:
			Logger.traceDebug();
			service.stopSelf();
            ConnectingHelper.sendConnectionChanged(c, ConnectionState.STOPPED);
			break;
		case 1009:
			// 1009 uses the current shared id, while 7302 uses the id attached when the packet was
			// received.
			service.workerThread.handleReceived(PushConnectionTask.connectionId.get(), msg.obj);
			break;
		case 1005:
			service.handleNetworkState(false);
			break;
		case 1004:
			service.handleNetworkState(true);
			break;
		case 1002:
			ServiceStartHelper.start(c, true, PushService.serviceConfig,
					            PushService.serviceOptions,
					            PushService.serviceExtras);
		    break;
		case 1003:
			service.stopSelf();
			break;
		case 1011:
			service.checkConnection();
			break;
		case 7306:
			service.onLoginFailed(msg.getData().getLong(STRINGS[2]), msg.arg2);
			break;
		case 7302:
			service.workerThread.handleReceived(msg.getData().getLong(STRINGS[2]), msg.obj);
			break;
		case 7307:
			// Clears the flag that PushConnectionTask.closeConnection sets while a close is in
			// progress.
			PushConnectionTask.closing.set(false);
			break;
		case 7301:
			service.onDisconnected(msg.getData().getLong(STRINGS[2]));
			break;
		case 7303:
			service.onReconnectRequested(msg.getData().getLong(STRINGS[2]));
			break;
		case 7304:
			service.onConnected(msg.getData().getLong(STRINGS[2]));
			break;
		case 7501:
		case 7502:
			// Both codes expect msg.obj to be a RequestPacket; any other object fails the cast
			// here.
			service.workerThread.sendRequest((RequestPacket) msg.obj, 0);
			break;
		case 1022:
			service.handleResetRequest();
			break;
		default:
			new StringBuilder(STRINGS[1]).append(msg.what);
			Logger.traceVerbose();
		}
	}
}
