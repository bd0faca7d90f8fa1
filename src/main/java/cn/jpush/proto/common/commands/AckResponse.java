package cn.jpush.proto.common.commands;

/** The server's acknowledgement (command 19): code 2 asks the client to reconnect. */
public class AckResponse extends ResponsePacket {
	private final int ackCode;

	public AckResponse(int code, String message, int ackCode) {
		super(19, code, message);
		this.ackCode = ackCode;
	}

	/**
	 * Returns the ack code read after the message, not the frame's result code, which stays in the
	 * public code field.
	 */
	public int getCode() {
		return ackCode;
	}
}
