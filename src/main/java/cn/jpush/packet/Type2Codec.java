package cn.jpush.packet;

import cn.jpush.protocol.messages.Type2Body;

/** A request of packet type 2 read from JSON. */
final class Type2Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 2 body. The expiry and app id pass through
		// unchanged.
		return new Packet(2, 1, expireTime, appId, new Type2Body());
	}
}
