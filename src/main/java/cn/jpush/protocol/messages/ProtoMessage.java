/*
 * Provides the base for the hand-written protobuf messages. Each subclass writes its fields in
 * writeTo and claims fields in readField. toByteArray and parse drive these two methods.
 * writeMessage embeds a nested message as length-delimited bytes, which is how heads, bodies and
 * list items nest inside a packet.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A protocol message in the protobuf wire format; a message without fields writes nothing.
 */
public abstract class ProtoMessage {

	void writeTo(CodedOutputStream out) throws IOException {
	}

	/** reads one field; false leaves it to be skipped */
	boolean readField(int field, CodedInputStream in) throws IOException {
		return false;
	}

	public final byte[] toByteArray() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			CodedOutputStream out = CodedOutputStream.newInstance(bytes);
			writeTo(out);
			out.flush();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static <T extends ProtoMessage> T parse(T message, byte[] bytes) throws InvalidProtocolBufferException {
		try {
			CodedInputStream in = CodedInputStream.newInstance(bytes);
			// readTag returns 0 at the end of the input, and this ends the loop. Shifting the tag
			// right by 3 bits gives the field number; the low 3 bits are the wire type.
			for (int tag; (tag = in.readTag()) != 0;) {
				if (!message.readField(tag >>> 3, in)) {
					// skipField uses the wire type in the tag to skip an unclaimed field, so
					// unknown fields do not stop the parse.
					in.skipField(tag);
				}
			}
			return message;
		} catch (IOException e) {
			// Any read failure, such as truncated bytes, is reported as
			// InvalidProtocolBufferException.
			throw new InvalidProtocolBufferException(e);
		}
	}

	static void writeMessage(CodedOutputStream out, int field, ProtoMessage message) throws IOException {
		if (message != null) {
			// A nested message is serialized on its own and then written as a byte field. A null
			// message writes nothing at all.
			out.writeByteArray(field, message.toByteArray());
		}
	}
}
