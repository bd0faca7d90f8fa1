package cn.jpush.core.net.event;

import cn.jpush.packet.Packet;

/** A packet that came in on a session of the push connection. */
public interface InboundEvent extends Event {
	interface Session {
		/**
		 * The id of the connection the packet came in on.
		 */
		long getId();
	}

	Packet getPacket();

	Session getSession();
}
