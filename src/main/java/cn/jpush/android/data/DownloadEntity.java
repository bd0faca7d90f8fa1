package cn.jpush.android.data;

/**
 * A download that a pushed message asks for: its message id, the file's address, its state
 * flags (failed, done, downloaded) and, for a page, the path of the file. It travels in the intent
 * that starts DownloadService.
 */
public class DownloadEntity implements java.io.Serializable {
	/**
	 * Also gives the download its notification id, so it must not be null.
	 */
	public String messageId;
	public String url;
	public boolean failed;
	public boolean done;
	public boolean downloaded;
	public String pagePath;

	/** an app to install */
	public boolean isApp() {
		return this instanceof AppDownloadEntity;
	}

	/** a picture or media file */
	public boolean isMedia() {
		return this instanceof MediaDownloadEntity;
	}

	/** a page to show */
	public boolean isPage() {
		// Any entity that is neither subclass, a plain DownloadEntity included, counts as a page.
		return !isApp() && !isMedia();
	}
}
