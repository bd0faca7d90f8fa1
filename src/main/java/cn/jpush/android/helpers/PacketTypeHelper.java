package cn.jpush.android.helpers;

/** Packets the SDK handles itself (pushed messages and lists) rather than the service's worker. */
public class PacketTypeHelper {

	public static boolean isHandledInternally(int packetType) {
		// Only types 13 and 14; every other type goes to the worker.
		return packetType == 13 || packetType == 14;
	}
}
