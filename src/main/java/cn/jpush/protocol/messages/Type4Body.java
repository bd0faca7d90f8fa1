package cn.jpush.protocol.messages;

/** Body of packet type 4; it carries no fields that the SDK reads. */
public final class Type4Body extends ProtoMessage {
}
