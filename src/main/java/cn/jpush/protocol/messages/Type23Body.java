package cn.jpush.protocol.messages;

/** Body of packet type 23; it carries no fields that the SDK reads. */
public final class Type23Body extends ProtoMessage {
}
