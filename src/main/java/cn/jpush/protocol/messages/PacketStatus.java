/*
 * Holds a packet's result code, and converts it to and from protobuf field 1. PacketBody writes
 * this status as its field 1 and parses it when reading.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** The result code of a packet: 0 for success. */
public final class PacketStatus extends ProtoMessage {
	private int code;

	public PacketStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	@Override
	void writeTo(CodedOutputStream out) throws IOException {
		// The code is written even when it is 0.
		out.writeInt32(1, code);
	}

	@Override
	boolean readField(int field, CodedInputStream in) throws IOException {
		if (field == 1) {
			code = in.readInt32();
			return true;
		}
		// Any other field returns false and is skipped by parse.
		return false;
	}
}
