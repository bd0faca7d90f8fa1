package cn.jpush.packet;

import cn.jpush.protocol.messages.Type36Body;

/** A request of packet type 36 read from JSON. */
final class Type36Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 36 body. The expiry and app id pass through
		// unchanged.
		return new Packet(36, 1, expireTime, appId, new Type36Body());
	}
}
