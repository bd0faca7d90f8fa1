/*
 * Stand-in for the push server, on loopback. It registers and logs clients in, answers alias and
 * tags requests, pushes messages (packet type 13) and lists (type 14) to the connected clients and
 * keeps the acknowledgements that come back. Frames have a four-byte length before them; a
 * client's frame starts with its command, a server's with command, code and message.
 */
package jpushserver;

import cn.jpush.protocol.messages.PacketBody;
import cn.jpush.protocol.messages.PacketBodyBuilder;
import cn.jpush.protocol.messages.PacketHead;
import cn.jpush.protocol.messages.PacketStatus;
import cn.jpush.protocol.messages.ProtoPacket;
import cn.jpush.protocol.messages.Type13Body;
import cn.jpush.protocol.messages.Type14Body;
import cn.jpush.protocol.messages.Type14BodyBuilder;
import cn.jpush.protocol.messages.Type14Item;
import cn.jpush.protocol.messages.Type1Body;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class PushServer {
	private final ServerSocket server;
	private final List<DataOutputStream> clients = new CopyOnWriteArrayList<DataOutputStream>();
	private final AtomicLong ids = new AtomicLong(1000);
	/** alias and tags by registration id */
	public final Map<String, String> aliases = new ConcurrentHashMap<String, String>();
	public final Map<String, List<String>> tags = new ConcurrentHashMap<String, List<String>>();
	/** the ids of the pushed messages and list items that clients acknowledged */
	public final List<Long> acks = new CopyOnWriteArrayList<Long>();
	public final List<String> logins = new CopyOnWriteArrayList<String>();
	public volatile boolean refuseRegistration;
	private final List<String> registered = new CopyOnWriteArrayList<String>();

	public PushServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket client = server.accept();
					Thread t = new Thread(() -> serve(client), "push-server-client");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "push-server");
		accept.setDaemon(true);
		accept.start();
	}

	/** starts the server and points the app's push connection at it */
	public static PushServer startForApp() throws IOException {
		PushServer s = new PushServer();
		System.setProperty("jpush.server", "127.0.0.1:" + s.server.getLocalPort());
		return s;
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve(Socket socket) {
		String registration = null;
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			while (true) {
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				DataInputStream request = new DataInputStream(new ByteArrayInputStream(frame));
				switch (request.readInt()) {
				case 2: // register
					if (refuseRegistration) {
						send(out, 2, 1, "registration refused", null);
					} else {
						String id = "REG" + ids.incrementAndGet();
						registered.add(id);
						send(out, 2, 0, id, null);
					}
					break;
				case 1: // login
					registration = request.readUTF();
					boolean known = registered.contains(registration);
					logins.add(registration);
					send(out, 100, known ? 0 : 1, "", packet(1, known ? 0 : 1, new Type1Body()));
					if (known) {
						clients.add(out);
					}
					break;
				case 10: // alias and tags
					int seq = request.readInt();
					aliases.put(registration, request.readUTF());
					List<String> list = new ArrayList<String>();
					for (int n = request.readInt(); n > 0; n--) {
						list.add(request.readUTF());
					}
					tags.put(registration, list);
					ByteArrayOutputStream seqBytes = new ByteArrayOutputStream();
					new DataOutputStream(seqBytes).writeInt(seq);
					send(out, 10, 0, "", seqBytes.toByteArray());
					break;
				case 100: // an acknowledgement: the packet that was pushed, sent back
					byte[] proto = new byte[request.available()];
					request.readFully(proto);
					ProtoPacket ack = ProtoPacket.parseFrom(proto);
					if (ack.getBody().getType13Body() != null) {
						acks.add(ack.getBody().getType13Body().getId());
					}
					if (ack.getBody().getType14Body() != null) {
						for (Type14Item item : ack.getBody().getType14Body().getItemList()) {
							acks.add(item.getId());
						}
					}
					break;
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private static byte[] packet(int type, int status, Object body) {
		PacketBodyBuilder builder = PacketBody.newBuilder().setStatus(new PacketStatus(status));
		if (body instanceof Type1Body) {
			builder.setType1Body((Type1Body) body);
		} else if (body instanceof Type13Body) {
			builder.setType13Body((Type13Body) body);
		} else {
			builder.setType14Body((Type14Body) body);
		}
		PacketHead head = PacketHead.newBuilder().setType(type).setVersion(1).setTimestamp(System.currentTimeMillis()).build();
		return ProtoPacket.newBuilder().setHead(head).setBody(builder.build()).build().toByteArray();
	}

	private static synchronized void send(DataOutputStream out, int command, int code, String message, byte[] payload)
			throws IOException {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(frame);
		data.writeInt(command);
		data.writeInt(code);
		data.writeUTF(message);
		if (payload != null) {
			data.write(payload);
		}
		synchronized (out) {
			out.writeInt(frame.size());
			out.write(frame.toByteArray());
			out.flush();
		}
	}

	public int loggedInClients() {
		return clients.size();
	}

	/** pushes a message to every logged-in client; its id */
	public long push(String value, String extra) throws IOException {
		long id = ids.incrementAndGet();
		Type13Body body = Type13Body.newBuilder().setId(id).setValue(value).setExtra(extra).setData("").build();
		for (DataOutputStream client : clients) {
			send(client, 100, 0, "", packet(13, 0, body));
		}
		return id;
	}

	/** pushes a list of values to every logged-in client; the ids of its items */
	public List<Long> pushList(String... values) throws IOException {
		Type14BodyBuilder list = Type14Body.newBuilder();
		List<Long> itemIds = new ArrayList<Long>();
		for (String value : values) {
			long id = ids.incrementAndGet();
			itemIds.add(id);
			list.addItem(Type14Item.newBuilder().setId(id).setValue(value).setType(0).setData("").build());
		}
		for (DataOutputStream client : clients) {
			send(client, 100, 0, "", packet(14, 0, list.build()));
		}
		return Collections.unmodifiableList(itemIds);
	}
}
