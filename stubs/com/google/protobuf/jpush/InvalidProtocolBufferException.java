/* The push SDK's shaded protobuf exception, handing on to the served protobuf-java's. */
package com.google.protobuf.jpush;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {
	public InvalidProtocolBufferException(IOException cause) {
		super(cause.getMessage(), cause);
	}
}
