package cn.jpush.packet;

import cn.jpush.protocol.messages.Type19Body;

/** A request of packet type 19 read from JSON. */
final class Type19Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 19 body. The expiry and app id pass through
		// unchanged.
		return new Packet(19, 1, expireTime, appId, new Type19Body());
	}
}
