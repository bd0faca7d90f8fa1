package cn.jpush.android.service;

/** The callbacks of a download: failed with a code, progress, and done (from the cache or not). */
interface d {
	void a(int code);

	void a(long downloaded, long total);

	void a(String path, boolean cached);
}
