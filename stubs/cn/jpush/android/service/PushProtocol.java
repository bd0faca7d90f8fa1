/*
 * Stand-in for the push SDK's native connection library. A connection is a socket on loopback to
 * the push server that the setting "jpush.server" (host:port) names; frames go both ways with a
 * four-byte length before each.
 */
package cn.jpush.android.service;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PushProtocol {
	private static final AtomicLong ids = new AtomicLong();
	private static final Map<Long, Socket> sockets = new ConcurrentHashMap<Long, Socket>();

	/** a new connection, or 0 when the server cannot be reached */
	public static long InitConn() {
		String server = System.getProperty("jpush.server");
		if (server == null) {
			return 0;
		}
		try {
			int colon = server.lastIndexOf(':');
			Socket socket = new Socket(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));
			long id = ids.incrementAndGet();
			sockets.put(id, socket);
			return id;
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}

	/** fills buf with the next frame and returns its length; -994 when the time ran out, -1 when closed */
	public static int RecvPush(long id, byte[] buf, int timeoutSeconds) {
		Socket socket = sockets.get(id);
		if (socket == null) {
			return -1;
		}
		try {
			socket.setSoTimeout(timeoutSeconds * 1000);
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int length = in.readInt();
			if (length > buf.length) {
				return -1;
			}
			in.readFully(buf, 0, length);
			return length;
		} catch (SocketTimeoutException e) {
			return -994;
		} catch (IOException e) {
			return -1;
		}
	}

	/** writes one frame; -1 when the connection is gone */
	public static int SendData(long id, byte[] frame) {
		Socket socket = sockets.get(id);
		if (socket == null) {
			return -1;
		}
		try {
			synchronized (socket) {
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				out.writeInt(frame.length);
				out.write(frame);
				out.flush();
			}
			return frame.length;
		} catch (IOException e) {
			return -1;
		}
	}

	/** ends a receive in progress */
	public static void Stop(long id) {
		Socket socket = sockets.get(id);
		if (socket != null) {
			try {
				socket.shutdownInput();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** closes the connection; the id that stays is 0 */
	public static long Close(long id) {
		Socket socket = sockets.remove(id);
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
		return 0;
	}
}
