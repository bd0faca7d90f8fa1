package cn.jpush.android;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.service.PushService;
import cn.jpush.proto.common.commands.RequestPacket;
import cn.jpush.proto.common.commands.TagAliasResponse;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Whether the client is logged in to the push server, and the alias and tags requests waiting for
 * it or for their answer.
 */
public class SdkState {
	private static boolean loggedIn;
	private static int sequence;
	/**
	 * Keyed by sequence number in request order; an entry stays until the server's answer for that
	 * sequence removes it.
	 */
	private static final Map<Integer, Object[]> requests = new LinkedHashMap<Integer, Object[]>();

	public static synchronized void setLoggedIn(boolean in) {
		loggedIn = in;
	}

	public static synchronized boolean isLoggedIn() {
		return loggedIn;
	}

	/** sends the requests that waited for the login */
	public static synchronized void onLoggedIn() {
		// Sends every request still unanswered, including any already sent before this login.
		for (Map.Entry<Integer, Object[]> request : requests.entrySet()) {
			send(request.getKey(), request.getValue());
		}
	}

	public static synchronized void setAliasAndTags(String alias, Set<String> tags, TagAliasCallback callback) {
		Object[] request = { alias, tags, callback };
		// Stored before sending, so an answer always finds its request; sequence numbers start at
		// 1.
		requests.put(++sequence, request);
		if (loggedIn) {
			send(sequence, request);
		}
	}

	private static void send(int seq, Object[] request) {
		PushService.send(new RequestPacket(RequestPacket.TAG_ALIAS, seq, request[0], request[1]));
	}

	/** the server's answer goes to the request's callback on the main thread */
	@SuppressWarnings("unchecked")
	public static synchronized void onTagAliasAnswered(final TagAliasResponse response) {
		// Answers for unknown or already answered sequences are dropped.
		final Object[] request = requests.remove(response.sequence);
		if (request == null) {
			return;
		}
		// The callback runs later on the main thread, outside this class's lock.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				((TagAliasCallback) request[2]).gotResult(response.code, (String) request[0], (Set<String>) request[1]);
			}
		});
	}
}
