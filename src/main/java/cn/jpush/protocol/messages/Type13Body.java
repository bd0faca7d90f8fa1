package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** Body of packet type 13, a pushed message: its id, value, extra and data. */
public final class Type13Body extends ProtoMessage {
	long id;
	String value = "";
	String extra = "";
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

	public String getExtra() {
		return extra;
	}

	public String getData() {
		return data;
	}

	@Override
	void writeTo(CodedOutputStream out) throws IOException {
		out.writeInt64(1, id);
		out.writeString(2, value);
		out.writeString(3, extra);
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
			extra = in.readString();
			return true;
		case 4:
			data = in.readString();
			return true;
		}
		return false;
	}

	public static final class Builder {
		private final Type13Body body = new Type13Body();

		public Builder setId(long id) {
			body.id = id;
			return this;
		}

		public Builder setValue(String value) {
			body.value = value;
			return this;
		}

		public Builder setExtra(String extra) {
			body.extra = extra;
			return this;
		}

		public Builder setData(String data) {
			body.data = data;
			return this;
		}

		public Type13Body build() {
			return body;
		}
	}
}
