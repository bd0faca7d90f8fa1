package cn.jpush.protocol.messages;

/** Body of packet type 5; it carries no fields that the SDK reads. */
public final class Type5Body extends ProtoMessage {
}
