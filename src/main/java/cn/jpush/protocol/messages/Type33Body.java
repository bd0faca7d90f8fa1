package cn.jpush.protocol.messages;

/** Body of packet type 33; it carries no fields that the SDK reads. */
public final class Type33Body extends ProtoMessage {
}
