package cn.jpush.protocol.messages;

/** Body of packet type 36; it carries no fields that the SDK reads. */
public final class Type36Body extends ProtoMessage {
}
