package cn.jpush.protocol.messages;

/** Body of packet type 32; it carries no fields that the SDK reads. */
public final class Type32Body extends ProtoMessage {
}
