/*
 * Sets the fields of a single PacketHead in place through chained setters. Fields left unset stay
 * 0, or null for the alias.
 */
package cn.jpush.protocol.messages;

import com.google.protobuf.ByteString;

public final class PacketHeadBuilder {
	private final PacketHead head = new PacketHead();

	public PacketHeadBuilder setType(int type) {
		head.type = type;
		return this;
	}

	public PacketHeadBuilder setVersion(int version) {
		head.version = version;
		return this;
	}

	public PacketHeadBuilder setTimestamp(long timestamp) {
		head.timestamp = timestamp;
		return this;
	}

	public PacketHeadBuilder setAlias(ByteString alias) {
		head.alias = alias;
		return this;
	}

	/**
	 * Returns the same instance it filled and does not copy it.
	 */
	public PacketHead build() {
		return head;
	}
}
