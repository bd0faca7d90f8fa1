package cn.jpush.core.net.event;

import cn.jpush.packet.Packet;
import cn.jpush.proto.common.commands.RequestPacket;

/** A packet to send on a session: an acknowledgement of a pushed packet, or a request. */
public class PacketEvent extends RequestPacket {
	public final long sessionId;
	public final Packet packet;

	public PacketEvent(long sessionId, Packet packet) {
		super(RequestPacket.PACKET);
		this.sessionId = sessionId;
		this.packet = packet;
		// The packet's proto bytes replace the empty payload made from the fields, so the frame is
		// command 100 followed by them.
		payload(packet.toProto().toByteArray());
	}
}
