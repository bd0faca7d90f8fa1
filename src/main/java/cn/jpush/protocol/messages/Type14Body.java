/*
 * Holds the body of packet type 14, a pushed list. Each item is written as one repeated field 1,
 * in list order. Reading appends each field-1 entry as a parsed Type14Item.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Body of packet type 14, a pushed list: its items (field 1, repeated). */
public final class Type14Body extends ProtoMessage {
	/**
	 * getItemList returns this list itself, so changes made to the returned list change the body.
	 */
	final List<Type14Item> items = new ArrayList<Type14Item>();

	public static Type14BodyBuilder newBuilder() {
		return new Type14BodyBuilder();
	}

	public List<Type14Item> getItemList() {
		return items;
	}

	@Override
	void writeTo(CodedOutputStream out) throws IOException {
		for (Type14Item item : items) {
			writeMessage(out, 1, item);
		}
	}

	@Override
	boolean readField(int field, CodedInputStream in) throws IOException {
		if (field == 1) {
			// Each repeated field 1 adds an item, so items keep the order of the wire, and
			// duplicates are kept.
			items.add(parse(new Type14Item(), in.readByteArray()));
			return true;
		}
		return false;
	}
}
