package cn.jpush.packet;

import cn.jpush.protocol.messages.Type3Body;

/** A request of packet type 3 read from JSON. */
final class Type3Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 3 body. The expiry and app id pass through
		// unchanged.
		return new Packet(3, 1, expireTime, appId, new Type3Body());
	}
}
