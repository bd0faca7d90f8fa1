package cn.jpush.packet;

import cn.jpush.protocol.messages.Type1Body;

/** A request of packet type 1 read from JSON. */
final class Type1Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 1 body. The expiry and app id pass through
		// unchanged.
		return new Packet(1, 1, expireTime, appId, new Type1Body());
	}
}
