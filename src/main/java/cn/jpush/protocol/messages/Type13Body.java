/*
 * Holds the body of packet type 13, a pushed message. It adds a text extra as field 3 to the
 * shared id, value and data, and it is carried as field 113 of a PacketBody. Its Builder fills one
 * instance in place.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/** Body of packet type 13, a pushed message: its id, value, extra and data. */
public final class Type13Body extends PushedItem {
	/**
	 * Defaults to "", so a message without field 3 reads as "".
	 */
	String extra = "";

	public static Builder newBuilder() {
		return new Builder();
	}

	public String getExtra() {
		return extra;
	}

	@Override
	void writeField3(CodedOutputStream out) throws IOException {
		out.writeString(3, extra);
	}

	@Override
	void readField3(CodedInputStream in) throws IOException {
		extra = in.readString();
	}

	/**
	 * Fills one Type13Body in place. build returns that same instance, and any field left unset
	 * keeps its default of 0 or "".
	 */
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
