/*
 * Holds one item of a pushed list (packet type 14). It adds an int32 type as field 3 to the shared
 * id, value and data. Type14Body parses each of its repeated field-1 entries into one of these.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** One item of a pushed list (packet type 14): its id, value, type and data. */
public final class Type14Item extends PushedItem {
	/**
	 * Defaults to 0, so an item without field 3 reads type 0.
	 */
	int type;

	public static Builder newBuilder() {
		return new Builder();
	}

	public int getType() {
		return type;
	}

	@Override
	void writeField3(CodedOutputStream out) throws IOException {
		out.writeInt32(3, type);
	}

	@Override
	void readField3(CodedInputStream in) throws IOException {
		type = in.readInt32();
	}

	/**
	 * Fills one Type14Item in place. build returns that same instance, and any field left unset
	 * keeps its default of 0 or "".
	 */
	public static final class Builder {
		private final Type14Item item = new Type14Item();

		public Builder setId(long id) {
			item.id = id;
			return this;
		}

		public Builder setValue(String value) {
			item.value = value;
			return this;
		}

		public Builder setType(int type) {
			item.type = type;
			return this;
		}

		public Builder setData(String data) {
			item.data = data;
			return this;
		}

		public Type14Item build() {
			return item;
		}
	}
}
