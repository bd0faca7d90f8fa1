package cn.jpush.android.helpers;

import android.content.Context;
import android.os.Handler;

import cn.jpush.proto.common.commands.ResponsePacket;

/**
 * The server's commands (command 3): "reset" drops the registration and connects again, "stop"
 * stops the push service.
 */
public class CommandHelper {

	/**
	 * Other messages are ignored; context and connectionId are not used.
	 */
	public static void handleCommand(Context context, Handler handler, long connectionId, ResponsePacket command) {
		if ("reset".equals(command.message)) {
			// Only the exact, case-sensitive message text decides which code is sent.
			handler.sendEmptyMessage(1022);
		} else if ("stop".equals(command.message)) {
			handler.sendEmptyMessage(1001);
		}
	}
}
