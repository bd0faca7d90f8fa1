/*
 * Holds a complete packet on the wire, with the head as field 1 and the body as field 2. parseFrom
 * reads bytes into a new packet, toByteArray writes one, and ProtoPacketBuilder assembles one from
 * a head and a body.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/** A whole packet on the wire: field 1 the head, field 2 the body. */
public final class ProtoPacket extends ProtoMessage {
	/**
	 * When a parsed packet lacks field 1 or field 2, it keeps these empty defaults instead of
	 * null.
	 */
	PacketHead head = new PacketHead();
	PacketBody body = new PacketBody();

	public static ProtoPacket parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
		return parse(new ProtoPacket(), bytes);
	}

	public static ProtoPacketBuilder newBuilder() {
		return new ProtoPacketBuilder();
	}

	public PacketHead getHead() {
		return head;
	}

	public PacketBody getBody() {
		return body;
	}

	@Override
	void writeTo(CodedOutputStream out) throws IOException {
		writeMessage(out, 1, head);
		writeMessage(out, 2, body);
	}

	@Override
	boolean readField(int field, CodedInputStream in) throws IOException {
		if (field == 1) {
			// A repeated head or body field replaces the earlier one, so the last one read wins.
			head = parse(new PacketHead(), in.readByteArray());
			return true;
		}
		if (field == 2) {
			body = parse(new PacketBody(), in.readByteArray());
			return true;
		}
		return false;
	}
}
