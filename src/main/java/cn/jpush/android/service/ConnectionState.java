package cn.jpush.android.service;

/** The state of push as the app sees it. */
public enum ConnectionState {
	/**
	 * STOPPED sets the stored stopped flag; CONNECTED clears it.
	 */
	CONNECTED, STOPPED
}
