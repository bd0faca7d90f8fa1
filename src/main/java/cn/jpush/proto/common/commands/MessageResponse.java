/*
 * Wraps a packet that the server sent (command 100) as an inbound event. Its session id is not
 * stored: getId reads PushConnectionTask.connectionId each time it is called, so it gives the
 * connection current at that call.
 */
package cn.jpush.proto.common.commands;

import cn.jpush.android.service.PushConnectionTask;
import cn.jpush.core.net.event.InboundEvent;
import cn.jpush.packet.Packet;

/** A packet the server sent (command 100) on the current connection. */
public class MessageResponse extends ResponsePacket implements InboundEvent {
	private final Packet packet;

	public MessageResponse(int code, String message, Packet packet) {
		super(RequestPacket.PACKET, code, message);
		this.packet = packet;
	}

	@Override
	public Packet getPacket() {
		return packet;
	}

	@Override
	public Session getSession() {
		return new Session() {
			@Override
			public long getId() {
				return PushConnectionTask.connectionId.get();
			}
		};
	}
}
