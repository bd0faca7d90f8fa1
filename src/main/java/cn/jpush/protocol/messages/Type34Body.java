package cn.jpush.protocol.messages;

/** Body of packet type 34; it carries no fields that the SDK reads. */
public final class Type34Body extends ProtoMessage {
}
