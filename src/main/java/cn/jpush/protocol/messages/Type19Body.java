package cn.jpush.protocol.messages;

/** Body of packet type 19; it carries no fields that the SDK reads. */
public final class Type19Body extends ProtoMessage {
}
