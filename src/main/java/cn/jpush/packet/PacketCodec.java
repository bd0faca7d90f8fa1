/*
 * Base for JSON-described packets: parse picks a concrete codec class from a type number and lets
 * Gson fill it. toEvent then turns the result into a PacketEvent by calling the subclass's build
 * with the stored expiry and an app id supplied by the caller. Gson is set to read only fields
 * marked @Expose, so subclass fields need that annotation to be filled.
 */
package cn.jpush.packet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import cn.jpush.core.net.event.PacketEvent;

public abstract class PacketCodec {
    private static final String LOG_PREFIX;
    protected static Gson gson;
    @Expose
    protected long sessionId = 0;
    @Expose
    protected long expireTime = 0;

    static {
        LOG_PREFIX = decode("");
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    // Undoes the XOR mask on the string constant, cycling through five mask values.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * Maps type numbers to codec classes. Types 13 to 16, and any number not listed, print the
     * type and return null, so callers must check for null. Parse errors thrown by Gson propagate
     * to the caller.
     */
    public static PacketCodec parse(String json, int type) {
        Class<?> clazz;
        switch (type) {
        	case 1:
                clazz = Type1Codec.class;
                break;
            case 2:
                clazz = Type2Codec.class;
                break;
            case 3:
                clazz = Type3Codec.class;
                break;
            case 4:
                clazz = Type4Codec.class;
                break;
            case 5:
                clazz = Type5Codec.class;
                break;
            case 6:
                clazz = Type6Codec.class;
                break;
            case 7:
                clazz = Type7Codec.class;
                break;
            case 8:
                clazz = Type8Codec.class;
                break;
            case 9:
                clazz = Type9Codec.class;
                break;
            case 10:
                clazz = Type10Codec.class;
                break;
            case 11:
                clazz = Type11Codec.class;
                break;
            case 12:
                clazz = Type12Codec.class;
                break;
            case 23:
                clazz = Type23Codec.class;
                break;
            case 18:
                clazz = Type18Codec.class;
                break;
            case 19:
                clazz = Type19Codec.class;
                break;
            case 31:
                clazz = Type31Codec.class;
                break;
            case 32:
                clazz = Type32Codec.class;
                break;
            case 33:
                clazz = Type33Codec.class;
                break;
            case 34:
                clazz = Type34Codec.class;
                break;
            case 35:
                clazz = Type35Codec.class;
                break;
            case 36:
                clazz = Type36Codec.class;
                break;
            default:
                System.out.println(LOG_PREFIX + type);
                return null;
        }
        return (PacketCodec) gson.fromJson(json, clazz);
    }

    /**
     * Each subclass turns its parsed fields into an outgoing Packet, using the expiry and app id
     * passed by toEvent.
     */
    abstract Packet build(long expireTime, String appId);

    public final PacketEvent toEvent(String appId) {
        // expireTime goes to build and sessionId goes to the event, so both come from the same
        // parsed JSON.
        return new PacketEvent(this.sessionId, build(this.expireTime, appId));
    }
}
