package cn.jpush.packet;

import cn.jpush.protocol.messages.Type10Body;

/** A request of packet type 10 read from JSON. */
final class Type10Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 10 body. The expiry and app id pass through
		// unchanged.
		return new Packet(10, 1, expireTime, appId, new Type10Body());
	}
}
