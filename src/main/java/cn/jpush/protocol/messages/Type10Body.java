package cn.jpush.protocol.messages;

/** Body of packet type 10; it carries no fields that the SDK reads. */
public final class Type10Body extends ProtoMessage {
}
