/*
 * Fills one PacketBody in place through chained setters, one for the status and one per body type.
 * Each setter stores its body under its type number.
 */
package cn.jpush.protocol.messages;

public final class PacketBodyBuilder {
	/**
	 * build returns this same instance and does not copy it, so a setter called after build still
	 * changes the body that build returned.
	 */
	private final PacketBody body = new PacketBody();

	public PacketBodyBuilder setStatus(PacketStatus status) {
		body.status = status;
		return this;
	}

	/**
	 * Setting a type twice replaces the earlier body. A null body stays in the map, and
	 * writeMessage leaves it out of the bytes.
	 */
	private PacketBodyBuilder set(int type, ProtoMessage typeBody) {
		body.bodies.put(type, typeBody);
		return this;
	}

	public PacketBodyBuilder setType1Body(Type1Body body) {
		return set(1, body);
	}

	public PacketBodyBuilder setType2Body(Type2Body body) {
		return set(2, body);
	}

	public PacketBodyBuilder setType3Body(Type3Body body) {
		return set(3, body);
	}

	public PacketBodyBuilder setType4Body(Type4Body body) {
		return set(4, body);
	}

	public PacketBodyBuilder setType5Body(Type5Body body) {
		return set(5, body);
	}

	public PacketBodyBuilder setType6Body(Type6Body body) {
		return set(6, body);
	}

	public PacketBodyBuilder setType7Body(Type7Body body) {
		return set(7, body);
	}

	public PacketBodyBuilder setType8Body(Type8Body body) {
		return set(8, body);
	}

	public PacketBodyBuilder setType9Body(Type9Body body) {
		return set(9, body);
	}

	public PacketBodyBuilder setType10Body(Type10Body body) {
		return set(10, body);
	}

	public PacketBodyBuilder setType11Body(Type11Body body) {
		return set(11, body);
	}

	public PacketBodyBuilder setType12Body(Type12Body body) {
		return set(12, body);
	}

	public PacketBodyBuilder setType13Body(Type13Body body) {
		return set(13, body);
	}

	public PacketBodyBuilder setType14Body(Type14Body body) {
		return set(14, body);
	}

	public PacketBodyBuilder setType15Body(Type15Body body) {
		return set(15, body);
	}

	public PacketBodyBuilder setType16Body(Type16Body body) {
		return set(16, body);
	}

	public PacketBodyBuilder setType18Body(Type18Body body) {
		return set(18, body);
	}

	public PacketBodyBuilder setType19Body(Type19Body body) {
		return set(19, body);
	}

	public PacketBodyBuilder setType23Body(Type23Body body) {
		return set(23, body);
	}

	public PacketBodyBuilder setType31Body(Type31Body body) {
		return set(31, body);
	}

	public PacketBodyBuilder setType32Body(Type32Body body) {
		return set(32, body);
	}

	public PacketBodyBuilder setType33Body(Type33Body body) {
		return set(33, body);
	}

	public PacketBodyBuilder setType34Body(Type34Body body) {
		return set(34, body);
	}

	public PacketBodyBuilder setType35Body(Type35Body body) {
		return set(35, body);
	}

	public PacketBodyBuilder setType36Body(Type36Body body) {
		return set(36, body);
	}

	/**
	 * Types left unset have no entry, and their getters return null.
	 */
	public PacketBody build() {
		return body;
	}
}
