/*
 * Stand-in for the sxk backend (http://<host>/sxkSystem/rest/api/...), which can't be had.
 * A JDK HTTP server on loopback; the app reaches it through the proxy settings
 * http(s).proxyHost/http(s).proxyPort, so requests arrive with absolute URIs and are routed on the
 * last segment of the path; a stored picture is served at the path that store handed out. The
 * proxy port takes both kinds: a plain request is passed to the HTTP server, a CONNECT (for https,
 * such as WeChat Pay's order query) is tunnelled to an HTTPS server with the certificate in standin.p12, which the app's JVM is set to trust. The store is in memory, seeded from seed.json beside this file.
 * Every reply is {status, msg, data}: status 200 on success, otherwise the reason in msg.
 */
package sxkserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SxkServer {

	public static final String SEED = "stubs/sxkserver/seed.json";
	static final String KEYSTORE = "stubs/sxkserver/standin.p12";

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final HttpsServer httpsServer;
	private final ServerSocket proxy;
	/** the store: lists of records by name (members, parks, ...) */
	final Map<String, List<Map<String, Object>>> db;

	public SxkServer(int port) throws IOException {
		try (Reader in = new FileReader(SEED, StandardCharsets.UTF_8)) {
			db = gson.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		httpsServer.createContext("/", this::handle);
		httpsServer.start();
		proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::acceptProxied, "sxk-proxy");
		accept.setDaemon(true);
		accept.start();
	}

	private static SSLContext sslContext() throws IOException {
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, "standin".toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "standin".toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** the proxy port: each connection goes to the HTTP server, or after a CONNECT to the HTTPS one */
	private void acceptProxied() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				Thread t = new Thread(() -> tunnel(client), "sxk-proxy-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void tunnel(Socket client) {
		try (Socket c = client) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream first = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1 && b != '\n';) {
				first.write(b);
			}
			first.write('\n');
			int target = server.getAddress().getPort();
			if (first.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
				// the rest of the head, then the tunnel
				for (int b, n = 2; (b = in.read()) != -1 && n < 3;) {
					n = b == '\r' || b == '\n' ? n + 1 : 0;
				}
				c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				first.reset();
				target = httpsServer.getAddress().getPort();
			}
			try (Socket backend = new Socket(InetAddress.getLoopbackAddress(), target)) {
				backend.getOutputStream().write(first.toByteArray());
				Thread back = new Thread(() -> pipe(backend, c));
				back.setDaemon(true);
				back.start();
				pipe(c, backend);
				back.join();
			}
		} catch (IOException | InterruptedException e) {
			// the connection is over
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
			to.shutdownOutput();
		} catch (IOException e) {
			// closed
		}
	}

	public int getPort() {
		return proxy.getLocalPort();
	}

	public void stop() {
		try {
			proxy.close();
		} catch (IOException e) {
			// already closed
		}
		server.stop(0);
		httpsServer.stop(0);
	}

	/** Starts the server and points the app's proxy settings at it. */
	public static SxkServer startForApp() throws IOException {
		SxkServer s = new SxkServer(Integer.getInteger("sxk.server.port", 0));
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(s.getPort()));
		}
		System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		return s;
	}

	@SuppressWarnings("unchecked")
	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		parseForm(form, p);
		p.put("", form);
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Object reply;
		synchronized (this) {
			// a stored file, at the path that store handed out under /sxkSystem/
			Map<String, Object> file = find("files", "path", path.substring(path.indexOf('/', 1) + 1));
			try {
				reply = file != null ? Base64.getMimeDecoder().decode((String) file.get("data")) : Api.call(this, name, p);
			} catch (Exception e) {
				reply = fail(e.toString());
				((Map<String, Object>) reply).put("status", 500);
			}
		}
		byte[] body = reply instanceof byte[] ? (byte[]) reply
				: (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/jpeg"
				: (reply instanceof String ? "text/xml" : "application/json") + ";charset=UTF-8");
		ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	List<Map<String, Object>> table(String name) {
		return db.computeIfAbsent(name, k -> new ArrayList<Map<String, Object>>());
	}

	/** the last code getAuthCode gave the member of this phone for the type */
	public synchronized String authCodeOf(String phone, String type) {
		return (String) find("members", "phone", phone).get("authCode" + type);
	}

	/** keeps an uploaded Base64 picture and answers its path on the server */
	String store(String name, String base64) {
		if (base64 == null) {
			return null;
		}
		Map<String, Object> file = add("files");
		file.put("path", "upload/" + name + ".jpg");
		file.put("data", base64);
		return (String) file.get("path");
	}

	/** a new record of a table, with the next id */
	Map<String, Object> add(String name) {
		long id = 0;
		for (Map<String, Object> row : table(name)) {
			id = Math.max(id, Long.parseLong(String.valueOf(row.get("id"))));
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", String.valueOf(id + 1));
		table(name).add(row);
		return row;
	}

	/** the records of a table whose field equals value */
	List<Map<String, Object>> where(String table, String field, Object value) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (value != null && value.equals(String.valueOf(row.get(field)))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** the first record of a table whose field equals value, or null */
	Map<String, Object> find(String table, String field, Object value) {
		List<Map<String, Object>> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("status", 200);
		r.put("msg", msg);
		r.put("data", data);
		return r;
	}

	static Map<String, Object> fail(String msg) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("status", 201);
		r.put("msg", msg);
		return r;
	}
}
