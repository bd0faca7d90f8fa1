package cn.jpush.packet;

import cn.jpush.protocol.messages.Type8Body;

/** A request of packet type 8 read from JSON. */
final class Type8Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 8 body. The expiry and app id pass through
		// unchanged.
		return new Packet(8, 1, expireTime, appId, new Type8Body());
	}
}
