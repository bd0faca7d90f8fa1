package cn.jpush.packet;

import cn.jpush.protocol.messages.Type34Body;

/** A request of packet type 34 read from JSON. */
final class Type34Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 34 body. The expiry and app id pass through
		// unchanged.
		return new Packet(34, 1, expireTime, appId, new Type34Body());
	}
}
