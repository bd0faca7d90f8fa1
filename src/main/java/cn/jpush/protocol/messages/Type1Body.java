package cn.jpush.protocol.messages;

/** Body of packet type 1; it carries no fields that the SDK reads. */
public final class Type1Body extends ProtoMessage {
}
