/*
 * Runs one push connection on a worker thread and reports on it to the Handler as Messages. run()
 * gets a connection id, fetches server info, opens the link, registers if needed and logs in. It
 * then loops receiving packets until stop() is called or a receive returns an unhandled value. A
 * failed open, register or login, and leaving the loop by stop or by a receive error, all end in
 * closeConnection. The static connectionId and closing fields are shared with other classes:
 * ServiceMessageHandler reads connectionId and clears closing on message 7307.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.ConnectionConfig;
import cn.jpush.android.ServiceSettings;
import cn.jpush.android.helpers.CommandHelper;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.PacketTypeHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.proto.common.commands.AckResponse;
import cn.jpush.proto.common.commands.MessageResponse;
import cn.jpush.proto.common.commands.ResponseParser;
import cn.jpush.proto.common.commands.ResponsePacket;
import cn.jpush.packet.Packet;
import cn.jpush.packet.PacketDispatcher;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each run() covers one connection attempt. Results reach the Handler as messages 7301, 7302,
 * 7303, 7304 and 7306, with the id attached by ConnectingHelper.sendConnectionToHandler.
 */
public final class PushConnectionTask implements Runnable {

	private static final String[] STRINGS;
	private Context context;
	private Handler handler;
	public static AtomicLong connectionId;
	public static AtomicBoolean closing;
	private boolean registerRequired;
	
	/**
	 * Volatile because stop() writes it from another thread while run() polls it at the top of
	 * every receive pass.
	 */
	private volatile boolean stopped = false;

	// decodes the class's string table and sets up the shared connection state
	static {
		String[] decoded = new String[20];
		String encoded = "";
		int stage = -1;
		int slot = 0;
		// Each pass takes the current encoded string and XORs every char with a key picked by its
		// position modulo 5; for example, index 7 gives 7 % 5 = 2, so key 88. The result is
		// interned into decoded[slot], and stage then picks the next slot: stage -1 fills slot 0
		// and stage 18 fills slot 19, so 20 strings in all.
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos;
			int pending;
			if (length == 1) {
				pos = 0;
				pending = 1;
			} else {
				pos = 0;
				pending = 0;
			}
			// Alternates between XOR-ing one character, when pending is set, and checking whether
			// pos has passed the end. A zero-length string goes straight to storing with no XOR.
			while (true) {
				if (pending != 0) {
					int index = pos;
					while (true) {
						char ch = chars[pos];
						int key;
						switch (index % 5) {
							case 0:
								key = 16;
								break;
							case 1:
								key = 18;
								break;
							case 2:
								key = 88;
								break;
							case 3:
								key = 53;
								break;
							default:
								key = 111;
								break;
						}
						chars[pos] = (char) (ch ^ key);
						index++;
						// For any non-empty array this breaks after one character, so each step
						// advances pos by exactly one.
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = index;
					pending = 0;
					continue;
				}
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (stage) {
						case 0:
							decoded[slot] = value;
							slot = 2;
							encoded = "";
							stage = 1;
							break;
						case 1:
							decoded[slot] = value;
							slot = 3;
							encoded = "";
							stage = 2;
							break;
						case 2:
							decoded[slot] = value;
							slot = 4;
							encoded = "";
							stage = 3;
							break;
						case 3:
							decoded[slot] = value;
							encoded = "";
							stage = 4;
							slot = 5;
							break;
						case 4:
							decoded[slot] = value;
							slot = 6;
							encoded = "";
							stage = 5;
							break;
						case 5:
							decoded[slot] = value;
							encoded = "";
							stage = 6;
							slot = 7;
							break;
						case 6:
							decoded[slot] = value;
							encoded = "";
							stage = 7;
							slot = 8;
							break;
						case 7:
							decoded[slot] = value;
							encoded = "";
							stage = 8;
							slot = 9;
							break;
						case 8:
							decoded[slot] = value;
							encoded = "";
							stage = 9;
							slot = 10;
							break;
						case 9:
							decoded[slot] = value;
							encoded = "";
							stage = 10;
							slot = 11;
							break;
						case 10:
							decoded[slot] = value;
							encoded = "";
							stage = 11;
							slot = 12;
							break;
						case 11:
							decoded[slot] = value;
							encoded = "";
							stage = 12;
							slot = 13;
							break;
						case 12:
							decoded[slot] = value;
							encoded = "";
							stage = 13;
							slot = 14;
							break;
						case 13:
							decoded[slot] = value;
							encoded = "";
							stage = 14;
							slot = 15;
							break;
						case 14:
							decoded[slot] = value;
							encoded = "";
							stage = 15;
							slot = 16;
							break;
						case 15:
							decoded[slot] = value;
							encoded = "";
							stage = 16;
							slot = 17;
							break;
						case 16:
							decoded[slot] = value;
							encoded = "";
							stage = 17;
							slot = 18;
							break;
						case 17:
							decoded[slot] = value;
							slot = 19;
							encoded = "";
							stage = 18;
							break;
						case 18:
							decoded[slot] = value;
							// STRINGS and both atomics are assigned only after slot 19 is filled,
							// so they are all non-null once class initialisation completes.
							STRINGS = decoded;
							connectionId = new AtomicLong(0L);
							closing = new AtomicBoolean(false);
							break decode;
						default:
							decoded[slot] = value;
							encoded = "";
							stage = 0;
							slot = 1;
							break;
					}
					break;
				}
				pending = 1;
			}
		}
	}

	public PushConnectionTask(Context context, Handler handler,
			boolean registerRequired) {
		this.context = context;
		this.handler = handler;
		this.registerRequired = registerRequired;
	}

	/**
	 * Does nothing but log when the id is already 0. Otherwise it stores the value
	 * PushProtocol.Close returns back into connectionId, with closing held true for the duration
	 * of the call.
	 */
	private void closeConnection() {
		Logger.debug(STRINGS[2], STRINGS[1] + connectionId.get());
		if (0 != connectionId.get()) {
			try {
				closing.set(true);
				connectionId.set(PushProtocol.Close(connectionId.get()));
				Logger.debug(STRINGS[2], STRINGS[0] + connectionId.get());
				closing.set(false);
			} catch (Exception e) {
				// If Close throws, the closing.set(false) above is skipped and closing stays true
				// until ServiceMessageHandler receives 7307.
				Logger.traceException();
			}
			// 7301 is sent even when Close threw, and it carries whatever id connectionId holds at
			// that moment. ServiceMessageHandler passes it to onDisconnected.
			ConnectingHelper.sendConnectionToHandler(
					Message.obtain(handler, 7301), connectionId.get());
		} else {
			Logger.traceDebug(); // connectionId is 0 already, needn't to close connection
		}
	}

	public final void stop() {
		Logger.debug(STRINGS[2], STRINGS[3] + connectionId.get());
		// The flag is set before PushProtocol.Stop so that the receive loop exits at its next
		// check instead of starting another receive.
		stopped = true;
		PushProtocol.Stop(connectionId.get());
	}

	@Override
	public final void run() {
		Logger.info(STRINGS[2], STRINGS[14] + Thread.currentThread().getId());
		// The id returned by InitConn becomes the shared id used by every later protocol call and
		// by ServiceMessageHandler.
		connectionId.set(PushProtocol.InitConn());
		new StringBuilder(STRINGS[17]).append(connectionId.get());
		Logger.traceDebug();

		// sisInfo may be null; openConnection is still called with it, and configure() runs only
		// on a non-null result.
		SisInfo sisInfo = ConnectingHelper.sendSis(context);
		if (null != sisInfo) {
			sisInfo.configure();
		}

		if (!ConnectingHelper.openConnection(context, connectionId.get(),
				sisInfo)) {
			closeConnection();
			return;
		}

		// register here
		if (!ServiceSettings.isRegistered() && !ConnectingHelper.register(context, connectionId.get(),
				registerRequired)) {
			// Registration is tried only when ServiceSettings reports no registration yet. If it
			// fails and the connection period is 86400, 1001 is also posted after 100 ms, which
			// makes ServiceMessageHandler stop the service and broadcast STOPPED.
			if (86400 == ServiceSettings.getConnectionPeriod()) {
				Logger.traceVerbose();
                handler.sendEmptyMessageDelayed(1001, 100);
			} else {
				Logger.traceVerbose();
			}			
			closeConnection();
			return;
		}

		int loginCode = ConnectingHelper.login(context, connectionId.get());
		// A negative login code closes quietly. A positive code is sent as 7306 with the code in
		// arg2 (arg1 is 0) before closing. Zero means success and continues.
		if (loginCode < 0) {
			closeConnection();
			return;
		} else if (loginCode > 0) {
			long connId = connectionId.get();
			new StringBuilder(STRINGS[8]).append(loginCode);
			Logger.traceVerbose();
			ConnectingHelper.sendConnectionToHandler(
					Message.obtain(handler, 7306, 0, loginCode), connId);
			closeConnection();
			return;
		}

		if (0 != connectionId.get()) {
			long connId = connectionId.get();
			// 7304 tells the service the connection is up before the first receive blocks.
			Logger.verbose(STRINGS[2], STRINGS[5] + connId);
			ConnectingHelper.sendConnectionToHandler(
					Message.obtain(handler, 7304), connId);

			// recv push
		    final int bufLen = 8192;
		    // The 8192-byte buffer is reused across receives. Each packet is copied into an array
		    // of exactly ret bytes so that handlers keep bytes that the next receive will not
		    // overwrite.
		    byte[] btsBuffer = new byte[bufLen];
		    int ret = 0;
			
		    while (!stopped) {
		    	Logger.debug(STRINGS[2], STRINGS[13]);
			    // ret > 0 is a packet length. -994 is only logged and the loop receives again. Any
			    // other value, 0 included, breaks out and leads to closeConnection.
			    ret = PushProtocol.RecvPush(connectionId.get(), btsBuffer, 86400);
			    Logger.debug(STRINGS[2], STRINGS[11] + ret + STRINGS[19] + 
			    		       connectionId.get() + STRINGS[16] + 
			    		       ConnectionConfig.longConnEnable);
			    // If the id was reset to 0 meanwhile, the method returns without closeConnection,
			    // which would do nothing for id 0 anyway.
			    if (0L == connectionId.get()) {
			    	Logger.warn(STRINGS[2], STRINGS[9]);
			    	return;
			    } else if (ret > 0) {
					byte[] buf = new byte[ret];
					Context c = this.context;
					System.arraycopy(btsBuffer, 0, buf, 0, ret);
					ResponsePacket pShell = ResponseParser.parse(buf);
					if (null == pShell) {
						Logger.traceError();
					} else {
						boolean isSendUI = false;
						Logger.debug(STRINGS[2], STRINGS[7] + pShell.getCommand());
						Logger.verbose(STRINGS[2], pShell.toString());
						// Decides whether the packet is forwarded as 7302. Command 3, an ack (19)
						// with code 2 or 10, and a 100 whose packet type PacketTypeHelper handles
						// internally are kept back; everything else is forwarded. For example, an
						// ack with code 5 is forwarded and then logged below as an unknown ack
						// code. A 100 with no packet is also forwarded, since isSendUI stays
						// false.
						switch (pShell.getCommand()) {
						case 3:
							isSendUI = true;
							break;
						case 19:
							AckResponse ack = (AckResponse) pShell;
							if (ack.getCode() == 10 || ack.getCode() == 2) {
								isSendUI = true;
							}
							break;
						case 100:
							Packet pkt = ((MessageResponse)pShell).getPacket();
							if (null == pkt) {
								Logger.traceError();
								break;
							}
							isSendUI = PacketTypeHelper.isHandledInternally(pkt.getType());
							break;
						default:
							isSendUI = false;
							break;
						}
						
						if (!isSendUI) {
							ConnectingHelper.sendConnectionToHandler(
									Message.obtain(handler, 7302, pShell), connectionId.get());
						}
						
						// dispatch
						if (0 != pShell.code){
							Logger.warn(STRINGS[2], STRINGS[10] + pShell.code + STRINGS[18] + pShell.message);
						} else {
							switch (pShell.getCommand()) {
							case 3:
								CommandHelper.handleCommand(c, handler, connectionId.get(), pShell);
								break;
							case 10:
								Logger.traceWarn();
								break;
							case 19:
								long ackConnId = connectionId.get();
								int irc = ((AckResponse)pShell).getCode();
								switch (irc) {
								// Ack code 2 becomes 7303, which the service handles through
								// onReconnectRequested, using the id read just before.
								case 2:
									Logger.traceDebug();
									ConnectingHelper
											.sendConnectionToHandler(
													Message.obtain(handler,
															7303),
													ackConnId);
									break;
								case 10:
									Logger.traceDebug();
									break;
								default:
									new StringBuilder(STRINGS[4]).append(irc);
									Logger.traceWarn();
									break;
								}
								break;
							case 100:
								// The dispatcher receives both the parsed response and the raw
								// packet bytes.
								PacketDispatcher.dispatch(c, handler, pShell,
										buf);
								break;
							default:
								new StringBuilder(STRINGS[15]).append(pShell.getCommand());
								Logger.traceWarn();
								break;
							}
						}
					}
			    } else if ( -994 == ret) {
			    	Logger.traceDebug();
			    } else {
					Logger.debug(STRINGS[2], STRINGS[12] + ret);
					break;
				}
		    }
		    
		    if (stopped) {
		    	Logger.debug(STRINGS[2], STRINGS[6] + connectionId.get());
		    }
		    // Reached after stop() or a receive error. It closes the connection and sends 7301.
		    closeConnection();
		} else {
			Logger.traceWarn();// connectionId is 0, it's unexpected result
		}
	}
	
}
