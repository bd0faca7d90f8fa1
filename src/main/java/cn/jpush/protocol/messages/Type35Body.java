package cn.jpush.protocol.messages;

/** Body of packet type 35; it carries no fields that the SDK reads. */
public final class Type35Body extends ProtoMessage {
}
