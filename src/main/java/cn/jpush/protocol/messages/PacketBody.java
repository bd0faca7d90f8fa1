/*
 * Holds a packet's optional status and one body per packet type, and converts them to and from
 * protobuf bytes. A type N body is written as field 100 + N. On reading, the body class is found
 * by name from the field number, so a new type only needs a TypeNBody class in this package.
 * PacketBodyBuilder fills the package-private fields directly.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The body of a packet: its status (field 1) and the body of its type N (field 100 + N).
 */
public final class PacketBody extends ProtoMessage {
	/**
	 * Null when the packet carries no status; writeTo then omits field 1.
	 */
	PacketStatus status;
	/**
	 * A TreeMap keeps the keys ascending, so bodies are written in field-number order. Any
	 * repeated type keeps only the last body put in.
	 */
	final Map<Integer, ProtoMessage> bodies = new TreeMap<Integer, ProtoMessage>();

	public static PacketBodyBuilder newBuilder() {
		return new PacketBodyBuilder();
	}

	public PacketStatus getStatus() {
		return status;
	}

	/**
	 * Each getter returns null when that type has no body. The cast holds because bodies of a
	 * given type are only stored by the matching builder setter or read as the class named for
	 * that type.
	 */
	public Type1Body getType1Body() {
		return (Type1Body) bodies.get(1);
	}

	public Type2Body getType2Body() {
		return (Type2Body) bodies.get(2);
	}

	public Type3Body getType3Body() {
		return (Type3Body) bodies.get(3);
	}

	public Type4Body getType4Body() {
		return (Type4Body) bodies.get(4);
	}

	public Type5Body getType5Body() {
		return (Type5Body) bodies.get(5);
	}

	public Type6Body getType6Body() {
		return (Type6Body) bodies.get(6);
	}

	public Type7Body getType7Body() {
		return (Type7Body) bodies.get(7);
	}

	public Type8Body getType8Body() {
		return (Type8Body) bodies.get(8);
	}

	public Type9Body getType9Body() {
		return (Type9Body) bodies.get(9);
	}

	public Type10Body getType10Body() {
		return (Type10Body) bodies.get(10);
	}

	public Type11Body getType11Body() {
		return (Type11Body) bodies.get(11);
	}

	public Type12Body getType12Body() {
		return (Type12Body) bodies.get(12);
	}

	public Type13Body getType13Body() {
		return (Type13Body) bodies.get(13);
	}

	public Type14Body getType14Body() {
		return (Type14Body) bodies.get(14);
	}

	public Type15Body getType15Body() {
		return (Type15Body) bodies.get(15);
	}

	public Type16Body getType16Body() {
		return (Type16Body) bodies.get(16);
	}

	public Type18Body getType18Body() {
		return (Type18Body) bodies.get(18);
	}

	public Type19Body getType19Body() {
		return (Type19Body) bodies.get(19);
	}

	public Type23Body getType23Body() {
		return (Type23Body) bodies.get(23);
	}

	public Type31Body getType31Body() {
		return (Type31Body) bodies.get(31);
	}

	public Type32Body getType32Body() {
		return (Type32Body) bodies.get(32);
	}

	public Type33Body getType33Body() {
		return (Type33Body) bodies.get(33);
	}

	public Type34Body getType34Body() {
		return (Type34Body) bodies.get(34);
	}

	public Type35Body getType35Body() {
		return (Type35Body) bodies.get(35);
	}

	public Type36Body getType36Body() {
		return (Type36Body) bodies.get(36);
	}

	@Override
	void writeTo(CodedOutputStream out) throws IOException {
		writeMessage(out, 1, status);
		for (Map.Entry<Integer, ProtoMessage> body : bodies.entrySet()) {
			// The type is shifted into the body's field number: the type 13 body is written as
			// field 113.
			writeMessage(out, 100 + body.getKey(), body.getValue());
		}
	}

	@Override
	boolean readField(int field, CodedInputStream in) throws IOException {
		if (field == 1) {
			// Starting from code 0 means a status that has no code field on the wire reads as 0.
			status = parse(new PacketStatus(0), in.readByteArray());
			return true;
		}
		try {
			// Field 113 loads Type13Body. A field with no matching class, such as type 17 or a
			// field below 100, throws, and returns false so that parse skips the field.
			ProtoMessage body = (ProtoMessage) Class.forName(getClass().getPackage().getName() + ".Type" + (field - 100) + "Body")
					.getDeclaredConstructor().newInstance();
			bodies.put(field - 100, parse(body, in.readByteArray()));
			return true;
		} catch (ReflectiveOperationException unknownType) {
			return false;
		}
	}
}
