package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** One item of a pushed list (packet type 14): its id, value, type and data. */
public final class Type14Item extends ProtoMessage {
	long id;
	String value = "";
	int type;
	String data = "";

	public static Builder newBuilder() {
		return new Builder();
	}

	public long getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	@Override
	void writeTo(CodedOutputStream out) throws IOException {
		out.writeInt64(1, id);
		out.writeString(2, value);
		out.writeInt32(3, type);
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
			type = in.readInt32();
			return true;
		case 4:
			data = in.readString();
			return true;
		}
		return false;
	}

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
