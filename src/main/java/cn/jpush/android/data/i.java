package cn.jpush.android.data;

/** An app download: its package (K, G), version (H), file path (P) and whether it is installed (Q). */
public class i extends b {
	public String K;
	public String P;
	public boolean Q;
	public String G;
	public int H;
}
