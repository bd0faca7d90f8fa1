/*
 * Holds one locally scheduled notification's id, due time, title and content. toJSON serializes
 * only the id, title and content, so the due time has to be passed on separately through its
 * getter.
 */
package cn.jpush.android.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notification that the app schedules on the device: its id, when it is due and its content.
 */
public class JPushLocalNotification {
	private long notificationId;
	private long broadcastTime;
	private String title = "";
	private String content = "";

	public long getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String toJSON() {
		try {
			return new JSONObject().put("id", notificationId).put("title", title).put("content", content).toString();
		} catch (JSONException e) {
			// The checked JSONException is wrapped in an unchecked exception, so callers of toJSON
			// need no try block.
			throw new IllegalStateException(e);
		}
	}
}
