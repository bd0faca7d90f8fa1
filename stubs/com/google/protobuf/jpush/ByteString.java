/* The push SDK's shaded protobuf ByteString, handing on to the served protobuf-java. */
package com.google.protobuf.jpush;

public final class ByteString {
	final com.google.protobuf.ByteString bytes;

	ByteString(com.google.protobuf.ByteString bytes) {
		this.bytes = bytes;
	}

	public static ByteString copyFromUtf8(String text) {
		return new ByteString(com.google.protobuf.ByteString.copyFromUtf8(text));
	}

	public static ByteString copyFrom(byte[] data) {
		return new ByteString(com.google.protobuf.ByteString.copyFrom(data));
	}

	public String toStringUtf8() {
		return bytes.toStringUtf8();
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}
}
