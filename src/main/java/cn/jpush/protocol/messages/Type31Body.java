package cn.jpush.protocol.messages;

/** Body of packet type 31; it carries no fields that the SDK reads. */
public final class Type31Body extends ProtoMessage {
}
