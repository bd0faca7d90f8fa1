package cn.jpush.proto.common.commands;

import cn.jpush.core.net.event.Event;

/**
 * A frame from the push server: its command, the result code (0 for success) and message.
 */
public class ResponsePacket implements Event {
	public int code;
	public String message;
	final int command;

	/**
	 * The parser builds this plain type for any command it has no subclass for.
	 */
	public ResponsePacket(int command, int code, String message) {
		this.command = command;
		this.code = code;
		this.message = message;
	}

	public int getCommand() {
		return command;
	}

	@Override
	public String toString() {
		return "ResponsePacket[command=" + command + ", code=" + code + ", message=" + message + "]";
	}
}
