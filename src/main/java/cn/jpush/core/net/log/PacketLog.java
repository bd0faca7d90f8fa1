/*
 * Writes packet warnings to the SDK log under the tag "PacketLog".
 */
package cn.jpush.core.net.log;

import cn.jpush.android.util.Logger;

public class PacketLog {
	public static void warn(String msg) {
		Logger.warn("PacketLog", msg);
	}
}
