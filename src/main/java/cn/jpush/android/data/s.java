package cn.jpush.android.data;

/** A media download: the path of its file (I). */
public class s extends b {
	public String I;
}
