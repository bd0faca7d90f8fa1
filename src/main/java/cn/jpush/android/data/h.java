package cn.jpush.android.data;

/**
 * One stored local notification: id, whether it is still to be shown, its content, when it was
 * added and when it is due.
 */
public final class h {
	long id = -1;
	int valid;
	String content;
	long addTime;
	long broadcastTime;

	public long a() {
		return id;
	}

	public int b() {
		return valid;
	}

	public String d() {
		return content;
	}

	public long e() {
		return addTime;
	}

	public long f() {
		return broadcastTime;
	}
}
