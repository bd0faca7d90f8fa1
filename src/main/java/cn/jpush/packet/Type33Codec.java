package cn.jpush.packet;

import cn.jpush.protocol.messages.Type33Body;

/** A request of packet type 33 read from JSON. */
final class Type33Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 33 body. The expiry and app id pass through
		// unchanged.
		return new Packet(33, 1, expireTime, appId, new Type33Body());
	}
}
