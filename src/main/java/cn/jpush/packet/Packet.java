/*
 * Wraps one protocol-buffer message of the push channel: a head with type, version, timestamp and
 * optional alias, and a body holding a status plus one typed payload chosen by the type number.
 * The byte-array constructor parses incoming bytes and picks the payload whose accessor matches
 * the head type. The field constructor builds an outgoing packet, which toProto turns back into a
 * ProtoPacket. Fields are package-private, so other classes in this package, such as the
 * dispatcher, read status and replace body directly. Both switches use the same type numbers, so a
 * type added to one must also be added to the other.
 */
package cn.jpush.packet;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import cn.jpush.core.net.log.PacketLog;
import cn.jpush.protocol.messages.ProtoPacketBuilder;
import cn.jpush.protocol.messages.PacketBody;
import cn.jpush.protocol.messages.PacketBodyBuilder;
import cn.jpush.protocol.messages.PacketHead;
import cn.jpush.protocol.messages.PacketHeadBuilder;
import cn.jpush.protocol.messages.PacketStatus;
import cn.jpush.protocol.messages.Type35Body;
import cn.jpush.protocol.messages.Type33Body;
import cn.jpush.protocol.messages.Type31Body;
import cn.jpush.protocol.messages.Type14Body;
import cn.jpush.protocol.messages.Type36Body;
import cn.jpush.protocol.messages.Type34Body;
import cn.jpush.protocol.messages.Type32Body;
import cn.jpush.protocol.messages.Type16Body;
import cn.jpush.protocol.messages.Type13Body;
import cn.jpush.protocol.messages.Type15Body;
import cn.jpush.protocol.messages.Type4Body;
import cn.jpush.protocol.messages.Type3Body;
import cn.jpush.protocol.messages.Type1Body;
import cn.jpush.protocol.messages.Type2Body;
import cn.jpush.protocol.messages.Type23Body;
import cn.jpush.protocol.messages.Type5Body;
import cn.jpush.protocol.messages.Type6Body;
import cn.jpush.protocol.messages.Type7Body;
import cn.jpush.protocol.messages.Type8Body;
import cn.jpush.protocol.messages.Type9Body;
import cn.jpush.protocol.messages.Type10Body;
import cn.jpush.protocol.messages.Type11Body;
import cn.jpush.protocol.messages.Type12Body;
import cn.jpush.protocol.messages.Type18Body;
import cn.jpush.protocol.messages.Type19Body;
import cn.jpush.protocol.messages.ProtoPacket;

public final class Packet {
    /**
     * Holds the decoded text constants used in standard-output, warning and toString text;
     * positions are fixed, so reordering the array changes which text appears where.
     */
    private static final String[] STRINGS;
    String alias;
    /**
     * Payload message whose concrete class must match type, because toProto casts it by type; it
     * is null when a parsed type is not recognised or no body was given.
     */
    Object body;
    long timestamp;
    String detail;
    /**
     * Both constructors set this to -1, and toString shows index and detail only when it is zero
     * or more, so they become visible only if package code assigns it.
     */
    int index;
    /**
     * Only the parsing constructor sets this; an outgoing packet keeps it null unless package code
     * assigns it, and toProto then writes no status.
     */
    PacketStatus status;
    int type;
    int version;

    static {
        // Filled once at class load, before any constructor, toProto or toString can read it.
        STRINGS = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    // Undoes the XOR mask on the string constants, cycling through five mask values.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // Positions 0, 1 and 2 of each five-character group use masks 46, 96 and 42, and
            // positions 3 and 4 both fall to the default 55; for example the character at index 8
            // has 8 % 5 = 3 and gets mask 55.
            switch (index % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 42;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        // Interning lets equal constants share one String instance.
        return new String(chars).intern();
    }

    public Packet(byte[] bytes) throws InvalidProtocolBufferException {
        Object object;
        // Starting at -1 keeps the index and detail parts out of toString.
        this.index = -1;
        // Malformed bytes throw InvalidProtocolBufferException here, so no Packet is created from
        // a bad frame.
        ProtoPacket proto = ProtoPacket.parseFrom(bytes);
        PacketHead header = proto.getHead();
        PacketBody payload = proto.getBody();
        this.type = header.getType();
        this.version = header.getVersion();
        this.timestamp = header.getTimestamp();
        // The alias is kept as UTF-8 text; without this branch the field stays null.
        if (header.getAlias() != null) {
            this.alias = header.getAlias().toStringUtf8();
        }
        this.status = payload.getStatus();
        // Each known type number reads its matching typed body from the payload; case order does
        // not matter, but numbers that are not listed, such as 17 or 20, go to default.
        switch (this.type) {
        	case 1:
                object = payload.getType1Body();
                break;
            case 2:
                object = payload.getType2Body();
                break;
            case 3:
                object = payload.getType3Body();
                break;
            case 4:
                object = payload.getType4Body();
                break;
            case 5:
                object = payload.getType5Body();
                break;
            case 6:
                object = payload.getType6Body();
                break;
            case 7:
                object = payload.getType7Body();
                break;
            case 8:
                object = payload.getType8Body();
                break;
            case 9:
                object = payload.getType9Body();
                break;
            case 10:
                object = payload.getType10Body();
                break;
            case 11:
                object = payload.getType11Body();
                break;
            case 12:
                object = payload.getType12Body();
                break;
            case 13:
                object = payload.getType13Body();
                break;
            case 14:
                object = payload.getType14Body();
                break;
            case 15:
                object = payload.getType15Body();
                break;
            case 16:
                object = payload.getType16Body();
                break;
            case 23:
                object = payload.getType23Body();
                break;
            case 18:
                object = payload.getType18Body();
                break;
            case 19:
                object = payload.getType19Body();
                break;
            case 31:
                object = payload.getType31Body();
                break;
            case 32:
                object = payload.getType32Body();
                break;
            case 33:
                object = payload.getType33Body();
                break;
            case 34:
                object = payload.getType34Body();
                break;
            case 35:
                object = payload.getType35Body();
                break;
            case 36:
                object = payload.getType36Body();
                break;
            default:
                // An unknown type is reported on standard output and leaves body null instead of
                // failing, so callers must cope with a null body.
                System.out.println(STRINGS[9] + (STRINGS[8] + this.type));
                object = null;
                break;
        }
        this.body = object;
    }

    // The version argument is not used; outgoing packets always carry version 1.
    public Packet(int type, int version, long timestamp, String alias, Object body) {
        this.index = -1;
        this.type = type;
        this.version = 1;
        this.timestamp = timestamp;
        this.alias = alias;
        this.body = body;
    }

    /**
     * Rebuilds the wire message from the fields: the head first, then a body carrying the status
     * and the payload placed by type. If the body's class does not match the type, the cast throws
     * ClassCastException.
     */
    public final ProtoPacket toProto() {
        PacketHeadBuilder pb = PacketHead.newBuilder().setType(this.type).setVersion(this.version).setTimestamp(this.timestamp);
        // The alias is written only when it is non-null and non-blank after trimming, so an alias
        // of "  " produces a head with no alias at all.
        if (!(this.alias == null || "".equalsIgnoreCase(this.alias.trim()))) {
            pb.setAlias(ByteString.copyFromUtf8(this.alias));
        }
        ProtoPacketBuilder header = ProtoPacket.newBuilder().setHead(pb.build());
        PacketBodyBuilder body = PacketBody.newBuilder();
        Object obj = this.body;
        PacketStatus status = this.status;
        if (status != null) {
            body.setStatus(status);
        }
        // A null body yields a message whose body holds at most the status.
        if (obj != null) {
        	switch (this.type) {
                case 1:
                    body.setType1Body((Type1Body) obj);
                    break;
                case 2:
                    body.setType2Body((Type2Body) obj);
                    break;
                case 3:
                    body.setType3Body((Type3Body) obj);
                    break;
                case 4:
                    body.setType4Body((Type4Body) obj);
                    break;
                case 5:
                    body.setType5Body((Type5Body) obj);
                    break;
                case 6:
                    body.setType6Body((Type6Body) obj);
                    break;
                case 7:
                    body.setType7Body((Type7Body) obj);
                    break;
                case 8:
                    body.setType8Body((Type8Body) obj);
                    break;
                case 9:
                    body.setType9Body((Type9Body) obj);
                    break;
                case 10:
                    body.setType10Body((Type10Body) obj);
                    break;
                case 11:
                    body.setType11Body((Type11Body) obj);
                    break;
                case 12:
                    body.setType12Body((Type12Body) obj);
                    break;
                case 13:
                    body.setType13Body((Type13Body) obj);
                    break;
                case 14:
                    body.setType14Body((Type14Body) obj);
                    break;
                case 15:
                    body.setType15Body((Type15Body) obj);
                    break;
                case 16:
                    body.setType16Body((Type16Body) obj);
                    break;
                case 23:
                    body.setType23Body((Type23Body) obj);
                    break;
                case 18:
                    body.setType18Body((Type18Body) obj);
                    break;
                case 19:
                    body.setType19Body((Type19Body) obj);
                    break;
                case 31:
                    body.setType31Body((Type31Body) obj);
                    break;
                case 32:
                    body.setType32Body((Type32Body) obj);
                    break;
                case 33:
                    body.setType33Body((Type33Body) obj);
                    break;
                case 34:
                    body.setType34Body((Type34Body) obj);
                    break;
                case 35:
                    body.setType35Body((Type35Body) obj);
                    break;
                case 36:
                    body.setType36Body((Type36Body) obj);
                    break;
                default:
                    // For an unknown type with a body, this only warns and drops the payload; the
                    // returned message still has its head and any status.
                    PacketLog.warn(STRINGS[0] + this.type);
                    break;
            }
        }
        return header.setBody(body.build()).build();
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public final String toString() {
        // With index -1 the text holds type, version, timestamp and alias, plus the body text when
        // body is non-null; a null alias prints as "null" through string concatenation, and detail
        // appears only when index is zero or more and detail is set.
        return STRINGS[5] + this.type + STRINGS[6] + this.version + STRINGS[7] + this.timestamp + STRINGS[2] + this.alias + (this.index >= 0 ? STRINGS[3] + this.index : "") + (this.index >= 0 && this.detail != null ? STRINGS[4] + this.detail : "") + (this.body == null ? "" : STRINGS[1] + this.body.toString());
    }
}
