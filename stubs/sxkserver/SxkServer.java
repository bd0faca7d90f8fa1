/*
 * Stand-in for the sxk backend (http://<host>/sxkSystem/rest/api/...), which can't be had.
 * A JDK HTTP server on loopback; the app reaches it through the proxy settings
 * http.proxyHost/http.proxyPort, so requests arrive with absolute URIs and are routed on the
 * last segment of the path. The store is in memory, seeded from seed.json beside this file.
 * Every reply is {status, msg, data}: status 200 on success, otherwise the reason in msg.
 */
package sxkserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SxkServer {

	public static final String SEED = "stubs/sxkserver/seed.json";

	private final Gson gson = new Gson();
	private final HttpServer server;
	/** the store: lists of records by name (members, parks, ...) */
	final Map<String, List<Map<String, Object>>> db;

	public SxkServer(int port) throws IOException {
		try (Reader in = new FileReader(SEED, StandardCharsets.UTF_8)) {
			db = gson.fromJson(in, new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Starts the server and points the app's proxy settings at it. */
	public static SxkServer startForApp() throws IOException {
		SxkServer s = new SxkServer(Integer.getInteger("sxk.server.port", 0));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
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
			try {
				reply = Api.call(this, name, p);
			} catch (Exception e) {
				reply = fail(e.toString());
				((Map<String, Object>) reply).put("status", 500);
			}
		}
		byte[] body = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", (reply instanceof String ? "text/xml" : "application/json") + ";charset=UTF-8");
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

	public static void main(String[] args) throws Exception {
		SxkServer s = new SxkServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("sxk backend stand-in on 127.0.0.1:" + s.getPort());
	}
}
