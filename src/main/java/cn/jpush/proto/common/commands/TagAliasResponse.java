package cn.jpush.proto.common.commands;

/** The server's answer (command 10) to the tag and alias request of that sequence number. */
public class TagAliasResponse extends ResponsePacket {
	/**
	 * Equals the sequence of the tag and alias request this answers.
	 */
	public final int sequence;

	public TagAliasResponse(int code, String message, int sequence) {
		super(RequestPacket.TAG_ALIAS, code, message);
		this.sequence = sequence;
	}
}
