package cn.jpush.android.data;

/**
 * A download that a pushed message asks for: its message id, the file's address (u), its state
 * flags (failed, done, downloaded) and, for a page, the path of the file. It travels in the intent
 * that starts DownloadService.
 */
public class b implements java.io.Serializable {
	public String c;
	public String u;
	public boolean v;
	public boolean w;
	public boolean x;
	public String C;

	/** an app to install */
	public boolean a() {
		return this instanceof i;
	}

	/** a picture or media file */
	public boolean b() {
		return this instanceof s;
	}

	/** a page to show */
	public boolean e() {
		return !a() && !b();
	}
}
