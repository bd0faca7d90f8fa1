package cn.jpush.packet;

import cn.jpush.protocol.messages.Type18Body;

/** A request of packet type 18 read from JSON. */
final class Type18Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 18 body. The expiry and app id pass through
		// unchanged.
		return new Packet(18, 1, expireTime, appId, new Type18Body());
	}
}
