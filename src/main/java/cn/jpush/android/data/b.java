package cn.jpush.android.data;

/**
 * A download that a pushed message asks for: its message id, its state flags (failed, done,
 * downloaded) and, for a page, the path of the file.
 */
public class b {
	public String c;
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
