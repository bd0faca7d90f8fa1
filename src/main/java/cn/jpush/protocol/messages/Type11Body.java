package cn.jpush.protocol.messages;

/** Body of packet type 11; it carries no fields that the SDK reads. */
public final class Type11Body extends ProtoMessage {
}
