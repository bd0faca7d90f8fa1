package cn.jpush.packet;

import cn.jpush.protocol.messages.Type5Body;

/** A request of packet type 5 read from JSON. */
final class Type5Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 5 body. The expiry and app id pass through
		// unchanged.
		return new Packet(5, 1, expireTime, appId, new Type5Body());
	}
}
