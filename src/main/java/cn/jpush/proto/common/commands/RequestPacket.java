/*
 * Builds a frame for the push server from a command number and a list of fields. The fields are
 * serialized once, in the constructor, with DataOutputStream. A subclass can replace the whole
 * payload through payload(), and encode puts the command in front of whichever payload is set
 * last.
 */
package cn.jpush.proto.common.commands;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collection;

/**
 * A frame sent to the push server: its command, then the fields (text, numbers, sets of text) or
 * the packet bytes.
 */
public class RequestPacket {
	public static final int LOGIN = 1;
	public static final int REGISTER = 2;
	public static final int TAG_ALIAS = 10;
	public static final int PACKET = 100;

	private final int command;
	private byte[] payload = new byte[0];

	public RequestPacket(int command, Object... fields) {
		this.command = command;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// An Integer becomes 4 big-endian bytes. A collection becomes its 4-byte size, then
			// each item as length-prefixed modified UTF-8 text. Anything else is written as its
			// text, and null as an empty string.
			for (Object field : fields) {
				if (field instanceof Integer) {
					out.writeInt((Integer) field);
				} else if (field instanceof Collection) {
					out.writeInt(((Collection<?>) field).size());
					for (Object item : (Collection<?>) field) {
						out.writeUTF(String.valueOf(item));
					}
				} else {
					out.writeUTF(field == null ? "" : field.toString());
				}
			}
			payload = bytes.toByteArray();
		} catch (IOException e) {
			// writeUTF rejects text longer than 65535 encoded bytes, and that error surfaces here.
			throw new IllegalStateException(e);
		}
	}

	protected void payload(byte[] payload) {
		this.payload = payload;
	}

	public int getCommand() {
		return command;
	}

	public byte[] encode() {
		// The frame is 4 big-endian command bytes followed by the payload: command 100 with a
		// 3-byte payload gives 00 00 00 64 and then those 3 bytes.
		byte[] frame = new byte[4 + payload.length];
		frame[0] = (byte) (command >>> 24);
		frame[1] = (byte) (command >>> 16);
		frame[2] = (byte) (command >>> 8);
		frame[3] = (byte) command;
		System.arraycopy(payload, 0, frame, 4, payload.length);
		return frame;
	}
}
