package cn.jpush.packet;

import cn.jpush.protocol.messages.Type35Body;

/** A request of packet type 35 read from JSON. */
final class Type35Codec extends PacketCodec {
	@Override
	Packet build(long expireTime, String appId) {
		// Always version 1 with an empty type 35 body. The expiry and app id pass through
		// unchanged.
		return new Packet(35, 1, expireTime, appId, new Type35Body());
	}
}
