/*
 * Routes one inbound packet by type: login and logout replies update SdkState, while types 13 and
 * 14 get their bodies copied and are posted to the given Handler as messages 7501 and 7502. Each
 * posted message carries a PacketEvent with the session id. Every packet that reaches the switch,
 * whatever its type, is then recorded through ReportUtil with its raw bytes; a missing packet is
 * logged and returns before that.
 */
package cn.jpush.packet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.SdkState;
import cn.jpush.android.helpers.LoginHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ReportUtil;
import cn.jpush.core.net.event.Event;
import cn.jpush.core.net.event.InboundEvent;
import cn.jpush.core.net.event.PacketEvent;
import cn.jpush.protocol.messages.PacketStatus;
import cn.jpush.protocol.messages.Type13Body;
import cn.jpush.protocol.messages.Type14Body;
import cn.jpush.protocol.messages.Type14BodyBuilder;
import cn.jpush.protocol.messages.Type14Item;

public final class PacketDispatcher {
    private static final String[] STRINGS;

    static {
        STRINGS = new String[] {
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
            switch (index % 5) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 12;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 115;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

    public static void dispatch(Context context, Handler handler, Event event, byte[] packetBytes) {
        // The event must be an InboundEvent; any other Event throws ClassCastException here.
        InboundEvent inboundEvent = (InboundEvent) event;
        Packet packet = inboundEvent.getPacket();
        if (packet == null) {
            Logger.error();
            return;
        }
        int type = packet.getType();
        long sessionId = inboundEvent.getSession().getId();
        Logger.logDebug(STRINGS[5], STRINGS[7] + type + STRINGS[6] + sessionId);
        // Types other than 1, 2, 13 and 14 pass through with no handling but are still recorded
        // below.
        switch (type) {
            case 1:
            	PacketStatus status = packet.status;
                // A null status counts as failure, so a type-1 reply with no status leaves the SDK
                // marked as logged out.
                if (status == null || status.getCode() != 0) {
                    Logger.debug();
                    SdkState.setLoggedIn(false);
                    break;
                } else {
                    Logger.debug();
                    SdkState.setLoggedIn(true);
                    SdkState.onLoggedIn();
                    break;
                }
            case 2:
                // Only code 0 completes logout; any other code or a missing status is logged as an
                // error, and the login flag is left as it was.
                if (packet.status != null && packet.status.getCode() == 0) {
                    Logger.debug();
                    SdkState.setLoggedIn(false);
                    LoginHelper.onLoggedOut(context);
                    break;
                }
                Logger.error();
                break;
            case 13:
                Type13Body body = (Type13Body) packet.body;
                new StringBuilder(STRINGS[8]).append(sessionId).append(STRINGS[3]).append(body.getId());
                Logger.debug();
                // Rebuilt from its own fields before being handed on
                packet.body = Type13Body.newBuilder().setId(body.getId()).setValue(body.getValue()).setExtra(body.getExtra()).setData(body.getData()).build();
                // Posted asynchronously to the handler's thread; the same Packet object travels
                // inside the event, carrying its replaced body.
                Message.obtain(handler, 7501, new PacketEvent(sessionId, packet)).sendToTarget();
                break;
            case 14:
                handleListResponse(handler, sessionId, packet);
                break;
        }
        // Runs for the handled types and for unhandled ones alike, but never for a null packet.
        ReportUtil.record(context, STRINGS[4], STRINGS[2], packetBytes);
    }

    /**
     * Copies each list item's id, value, type and data into a new list in the same order, replaces
     * the packet's body with that list, and posts the packet as message 7502. An empty list still
     * produces an empty body and a message, and each item carries over only those four fields.
     */
    private static void handleListResponse(Handler handler, long sessionId, Packet packet) {
        new StringBuilder(STRINGS[1]).append(sessionId);
        Logger.debug();
        // The cast expects the type-14 body; a null body would throw at getItemList.
        Type14Body pbdata = (Type14Body) packet.body;
        Type14BodyBuilder listBuilder = Type14Body.newBuilder();
        for (Type14Item pd : pbdata.getItemList()) {
            new StringBuilder(STRINGS[0]).append(pd.getId());
            Logger.verbose();
            listBuilder.addItem(Type14Item.newBuilder().setId(pd.getId()).setValue(pd.getValue()).setType(pd.getType()).setData(pd.getData()).build());
        }
        packet.body = listBuilder.build();
        Message.obtain(handler, 7502, new PacketEvent(sessionId, packet)).sendToTarget();
    }
}
