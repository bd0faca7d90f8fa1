package cn.jpush.packet;

import cn.jpush.protocol.messages.Type6Body;

/** A request of packet type 6 read from JSON. */
final class Type6Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 6 body. The expiry and app id pass through
		// unchanged.
		return new Packet(6, 1, expireTime, appId, new Type6Body());
	}
}
