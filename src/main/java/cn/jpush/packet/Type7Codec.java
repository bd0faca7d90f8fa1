package cn.jpush.packet;

import cn.jpush.protocol.messages.Type7Body;

/** A request of packet type 7 read from JSON. */
final class Type7Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 7 body. The expiry and app id pass through
		// unchanged.
		return new Packet(7, 1, expireTime, appId, new Type7Body());
	}
}
