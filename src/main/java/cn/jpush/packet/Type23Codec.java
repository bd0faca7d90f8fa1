package cn.jpush.packet;

import cn.jpush.protocol.messages.Type23Body;

/** A request of packet type 23 read from JSON. */
final class Type23Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 23 body. The expiry and app id pass through
		// unchanged.
		return new Packet(23, 1, expireTime, appId, new Type23Body());
	}
}
