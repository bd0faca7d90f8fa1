/*
 * Stand-in for ShareSDK's one-key share panel. The social apps are not there: show() records what
 * it was asked to share (getLastShared) and says so in a toast.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

public class OnekeyShare {
	private static Map<String, String> lastShared;
	private final Map<String, String> content = new LinkedHashMap<String, String>();

	public static Map<String, String> getLastShared() {
		return lastShared;
	}

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		content.put("title", title);
	}

	public void setTitleUrl(String url) {
		content.put("titleUrl", url);
	}

	public void setText(String text) {
		content.put("text", text);
	}

	public void setImagePath(String path) {
		content.put("imagePath", path);
	}

	public void setUrl(String url) {
		content.put("url", url);
	}

	public void setComment(String comment) {
		content.put("comment", comment);
	}

	public void setSite(String site) {
		content.put("site", site);
	}

	public void setSiteUrl(String url) {
		content.put("siteUrl", url);
	}

	public void show(Context context) {
		lastShared = content;
		Toast.makeText(context, "分享: " + content.get("title"), Toast.LENGTH_SHORT).show();
	}
}
