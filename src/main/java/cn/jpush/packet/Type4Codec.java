package cn.jpush.packet;

import cn.jpush.protocol.messages.Type4Body;

/** A request of packet type 4 read from JSON. */
final class Type4Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 4 body. The expiry and app id pass through
		// unchanged.
		return new Packet(4, 1, expireTime, appId, new Type4Body());
	}
}
