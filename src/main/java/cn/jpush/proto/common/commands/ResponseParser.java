package cn.jpush.proto.common.commands;

import cn.jpush.packet.Packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a frame from the push server: command, code and message, then what the command carries.
 */
public class ResponseParser {

	/** null for a frame that cannot be read */
	public static ResponsePacket parse(byte[] frame) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
			// The frame starts with a 4-byte command, a 4-byte code and a length-prefixed UTF
			// message.
			int command = in.readInt();
			int code = in.readInt();
			String message = in.readUTF();
			switch (command) {
			case RequestPacket.PACKET:
				// On a byte array stream, available is exactly the bytes left, so all the rest of
				// the frame becomes the packet.
				byte[] proto = new byte[in.available()];
				in.readFully(proto);
				return new MessageResponse(code, message, new Packet(proto));
			case 19:
				return new AckResponse(code, message, in.readInt());
			case RequestPacket.TAG_ALIAS:
				return new TagAliasResponse(code, message, in.readInt());
			default:
				return new ResponsePacket(command, code, message);
			}
		} catch (IOException e) {
			// A frame too short for its fields ends here, for example one with only a command and
			// no code.
			return null;
		}
	}
}
