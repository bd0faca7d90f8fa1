package cn.jpush.android.service;

/** Where the server-info service says to connect; applied before the connection opens. */
public class SisInfo {
	final String host;
	final int port;

	SisInfo(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public void configure() {
		// Stored process-wide as "host:port", for example "h:3000", and each call overwrites the
		// last.
		System.setProperty("jpush.server", host + ":" + port);
	}
}
