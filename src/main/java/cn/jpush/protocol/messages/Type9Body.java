package cn.jpush.protocol.messages;

/** Body of packet type 9; it carries no fields that the SDK reads. */
public final class Type9Body extends ProtoMessage {
}
