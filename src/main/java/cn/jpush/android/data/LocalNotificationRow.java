package cn.jpush.android.data;

/**
 * One stored local notification: id, whether it is still to be shown, its content, when it was
 * added and when it is due.
 */
public final class LocalNotificationRow {
	/**
	 * -1 marks a holder without a row, as LocalNotificationTable.read leaves it.
	 */
	long id = -1;
	/**
	 * 1 while still to be shown, 0 once shown or removed.
	 */
	int valid;
	String content;
	long addTime;
	long broadcastTime;

	public long getId() {
		return id;
	}

	public int getValid() {
		return valid;
	}

	public String getContent() {
		return content;
	}

	public long getAddTime() {
		return addTime;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}
}
