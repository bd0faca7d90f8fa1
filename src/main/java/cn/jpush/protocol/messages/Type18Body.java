package cn.jpush.protocol.messages;

/** Body of packet type 18; it carries no fields that the SDK reads. */
public final class Type18Body extends ProtoMessage {
}
