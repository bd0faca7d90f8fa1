package cn.jpush.protocol.messages;

/** Body of packet type 16; it carries no fields that the SDK reads. */
public final class Type16Body extends ProtoMessage {
}
