/*
 * Adds items, in order, to one Type14Body and returns that same instance from build.
 */
package cn.jpush.protocol.messages;

public final class Type14BodyBuilder {
	private final Type14Body body = new Type14Body();

	public Type14BodyBuilder addItem(Type14Item item) {
		body.items.add(item);
		return this;
	}

	public Type14Body build() {
		return body;
	}
}
