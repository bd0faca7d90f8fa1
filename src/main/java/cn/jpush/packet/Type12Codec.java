package cn.jpush.packet;

import cn.jpush.protocol.messages.Type12Body;

/** A request of packet type 12 read from JSON. */
final class Type12Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 12 body. The expiry and app id pass through
		// unchanged.
		return new Packet(12, 1, expireTime, appId, new Type12Body());
	}
}
