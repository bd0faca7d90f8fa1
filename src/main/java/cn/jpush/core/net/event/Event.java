package cn.jpush.core.net.event;

/** Something that comes over the push connection. */
public interface Event {
}
