/*
 * Serves as the shared base of a pushed message and a pushed list item. It holds the id, value and
 * data fields, and leaves field 3 to each subclass. writeTo and readField call the subclass's
 * field-3 methods, so the subclass only defines that one field.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** What a pushed message and a pushed list item carry: id (field 1), value (2) and data (4). */
abstract class PushedItem extends ProtoMessage {
	long id;
	/**
	 * Both default to "", so a parsed item that lacks either field returns "" and not null.
	 */
	String value = "";
	String data = "";

	public long getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public String getData() {
		return data;
	}

	/** field 3, which differs between the two */
	abstract void writeField3(CodedOutputStream out) throws IOException;

	/**
	 * Called by readField when field 3 arrives, and stores it in the subclass.
	 */
	abstract void readField3(CodedInputStream in) throws IOException;

	@Override
	void writeTo(CodedOutputStream out) throws IOException {
		// Fields are written in the order 1, 2, 3, 4. The id, value and data are written even when
		// they are 0 or "".
		out.writeInt64(1, id);
		out.writeString(2, value);
		writeField3(out);
		out.writeString(4, data);
	}

	@Override
	boolean readField(int field, CodedInputStream in) throws IOException {
		switch (field) {
		case 1:
			id = in.readInt64();
			return true;
		case 2:
			value = in.readString();
			return true;
		case 3:
			readField3(in);
			return true;
		case 4:
			data = in.readString();
			return true;
		}
		return false;
	}
}
