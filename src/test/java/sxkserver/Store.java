package sxkserver;

import java.util.List;
import java.util.Map;

/** The tests' hand on the backend stand-in's store, for data that no screen of the app changes. */
public final class Store {

	public static List<Map<String, Object>> table(SxkServer server, String name) {
		// The server's result is passed through unchanged.
		return server.table(name);
	}
}
