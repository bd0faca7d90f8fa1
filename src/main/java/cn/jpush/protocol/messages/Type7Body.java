package cn.jpush.protocol.messages;

/** Body of packet type 7; it carries no fields that the SDK reads. */
public final class Type7Body extends ProtoMessage {
}
