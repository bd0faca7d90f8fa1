/*
 * Assembles a ProtoPacket in place from a head and a body. build returns that same instance, and a
 * part that is never set keeps its empty default.
 */
package cn.jpush.protocol.messages;

public final class ProtoPacketBuilder {
	private final ProtoPacket packet = new ProtoPacket();

	public ProtoPacketBuilder setHead(PacketHead head) {
		packet.head = head;
		return this;
	}

	public ProtoPacketBuilder setBody(PacketBody body) {
		packet.body = body;
		return this;
	}

	public ProtoPacket build() {
		return packet;
	}
}
