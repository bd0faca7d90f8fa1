package cn.jpush.android.helpers;

import android.content.Context;
import android.os.Message;

import cn.jpush.android.SdkState;
import cn.jpush.android.ServiceSettings;
import cn.jpush.android.service.ConnectionState;
import cn.jpush.android.service.PushProtocol;
import cn.jpush.android.service.SisInfo;
import cn.jpush.packet.PacketDispatcher;
import cn.jpush.proto.common.commands.MessageResponse;
import cn.jpush.proto.common.commands.RequestPacket;
import cn.jpush.proto.common.commands.ResponsePacket;
import cn.jpush.proto.common.commands.ResponseParser;

/**
 * The handshake on a new push connection (register, then log in) and the connection's messages to
 * the service.
 */
public class ConnectingHelper {

	/** the key of the connection id in a message's data, as ServiceMessageHandler reads it */
	private static final String CONNECTION_ID = "";

	/**
	 * The id travels in the message's data so the receiver can tell which connection sent it.
	 */
	public static void sendConnectionToHandler(Message msg, long connectionId) {
		msg.getData().putLong(CONNECTION_ID, connectionId);
		msg.sendToTarget();
	}

	/** no server-info service: the connection goes to the configured push server */
	public static SisInfo sendSis(Context context) {
		// A null result means no server info; the connection uses the configured server.
		return null;
	}

	public static boolean openConnection(Context context, long connectionId, SisInfo sisInfo) {
		// Checks only the id; 0 means there is no connection.
		return connectionId != 0;
	}

	/** the frame that answers a request sent on the connection, or null */
	private static byte[] exchange(long connectionId, RequestPacket request) {
		// A negative result from SendData means the request did not go out.
		if (PushProtocol.SendData(connectionId, request.encode()) < 0) {
			return null;
		}
		byte[] buffer = new byte[8192];
		int length = PushProtocol.RecvPush(connectionId, buffer, 30);
		// Zero or negative from RecvPush means no reply; otherwise the frame is copied out at its
		// exact length.
		if (length <= 0) {
			return null;
		}
		byte[] frame = new byte[length];
		System.arraycopy(buffer, 0, frame, 0, length);
		return frame;
	}

	/** asks the server for a registration id for this app on this device */
	public static boolean register(Context context, long connectionId, boolean required) {
		byte[] frame = exchange(connectionId,
				new RequestPacket(RequestPacket.REGISTER, context.getPackageName(), android.os.Build.SERIAL));
		ResponsePacket reply = frame == null ? null : ResponseParser.parse(frame);
		// A missing reply or any nonzero code leaves the stored registration as it was.
		if (reply == null || reply.code != 0) {
			return false;
		}
		ServiceSettings.setRegistrationId(reply.message);
		return true;
	}

	/** logs in with the registration id: 0 when logged in, the server's code if refused, -1 if no answer */
	public static int login(Context context, long connectionId) {
		byte[] frame = exchange(connectionId, new RequestPacket(RequestPacket.LOGIN, ServiceSettings.getRegistrationId()));
		ResponsePacket reply = frame == null ? null : ResponseParser.parse(frame);
		// Only a message reply that carries a packet of type 1 counts as an answer to the login.
		if (!(reply instanceof MessageResponse) || ((MessageResponse) reply).getPacket() == null
				|| ((MessageResponse) reply).getPacket().getType() != 1) {
			return -1;
		}
		// the login result (packet type 1) sets the login state
		PacketDispatcher.dispatch(context, null, reply, frame);
		// A refusal maps to at least 1, so a refusal code of 0 or below is never read as success
		// or as no answer.
		return SdkState.isLoggedIn() ? 0 : Math.max(1, reply.code);
	}

	public static void sendConnectionChanged(Context context, ConnectionState state) {
		// Any state but STOPPED clears the stopped flag, so init starts the service again.
		ServiceSettings.setStopped(state == ConnectionState.STOPPED);
	}
}
