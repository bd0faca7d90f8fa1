package cn.jpush.protocol.messages;

/** Body of packet type 12; it carries no fields that the SDK reads. */
public final class Type12Body extends ProtoMessage {
}
