package cn.jpush.protocol.messages;

/** Body of packet type 6; it carries no fields that the SDK reads. */
public final class Type6Body extends ProtoMessage {
}
