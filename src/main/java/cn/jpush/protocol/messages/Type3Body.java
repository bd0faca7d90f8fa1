package cn.jpush.protocol.messages;

/** Body of packet type 3; it carries no fields that the SDK reads. */
public final class Type3Body extends ProtoMessage {
}
