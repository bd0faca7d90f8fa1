package cn.jpush.packet;

import cn.jpush.protocol.messages.Type32Body;

/** A request of packet type 32 read from JSON. */
final class Type32Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 32 body. The expiry and app id pass through
		// unchanged.
		return new Packet(32, 1, expireTime, appId, new Type32Body());
	}
}
