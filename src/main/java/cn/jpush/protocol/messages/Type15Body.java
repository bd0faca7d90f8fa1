package cn.jpush.protocol.messages;

/** Body of packet type 15; it carries no fields that the SDK reads. */
public final class Type15Body extends ProtoMessage {
}
