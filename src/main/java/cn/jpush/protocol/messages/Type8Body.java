package cn.jpush.protocol.messages;

/** Body of packet type 8; it carries no fields that the SDK reads. */
public final class Type8Body extends ProtoMessage {
}
