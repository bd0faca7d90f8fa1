package cn.jpush.protocol.messages;

/** Body of packet type 2; it carries no fields that the SDK reads. */
public final class Type2Body extends ProtoMessage {
}
