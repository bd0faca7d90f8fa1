/*
 * Holds a packet's head, which is its type, version, timestamp and an optional alias, and converts
 * it to and from protobuf fields 1 to 4. PacketHeadBuilder sets the fields, and ProtoPacket reads
 * and writes the head as field 1 of a packet.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ByteString;

import java.io.IOException;

/** The head of a packet: type, version, timestamp and the alias it is for. */
public final class PacketHead extends ProtoMessage {
	int type;
	int version;
	long timestamp;
	ByteString alias;

	public static PacketHeadBuilder newBuilder() {
		return new PacketHeadBuilder();
	}

	public int getType() {
		return type;
	}

	public int getVersion() {
		return version;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public ByteString getAlias() {
		return alias;
	}

	@Override
	void writeTo(CodedOutputStream out) throws IOException {
		// Type, version and timestamp are written even when they are zero, so they always appear
		// on the wire.
		out.writeInt32(1, type);
		out.writeInt32(2, version);
		out.writeInt64(3, timestamp);
		// The alias is optional: when it is null, field 4 is left out, and a parsed head without
		// field 4 keeps alias null.
		if (alias != null) {
			out.writeByteArray(4, alias.toByteArray());
		}
	}

	@Override
	boolean readField(int field, CodedInputStream in) throws IOException {
		switch (field) {
		case 1:
			type = in.readInt32();
			return true;
		case 2:
			version = in.readInt32();
			return true;
		case 3:
			timestamp = in.readInt64();
			return true;
		case 4:
			alias = ByteString.copyFrom(in.readByteArray());
			return true;
		}
		// Any other field number returns false, so parse skips the field.
		return false;
	}
}
