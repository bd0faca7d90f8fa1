package cn.jpush.packet;

import cn.jpush.protocol.messages.Type9Body;

/** A request of packet type 9 read from JSON. */
final class Type9Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 9 body. The expiry and app id pass through
		// unchanged.
		return new Packet(9, 1, expireTime, appId, new Type9Body());
	}
}
