package cn.jpush.packet;

import cn.jpush.protocol.messages.Type31Body;

/** A request of packet type 31 read from JSON. */
final class Type31Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 31 body. The expiry and app id pass through
		// unchanged.
		return new Packet(31, 1, expireTime, appId, new Type31Body());
	}
}
