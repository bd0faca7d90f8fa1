package cn.jpush.packet;

import cn.jpush.protocol.messages.Type11Body;

/** A request of packet type 11 read from JSON. */
final class Type11Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 11 body. The expiry and app id pass through
		// unchanged.
		return new Packet(11, 1, expireTime, appId, new Type11Body());
	}
}
