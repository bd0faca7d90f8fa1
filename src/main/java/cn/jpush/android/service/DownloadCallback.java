package cn.jpush.android.service;

/** The callbacks of a download: failed with a code, progress, and done (from the cache or not). */
interface DownloadCallback {
	/**
	 * code is an HTTP status, or -1 for an I/O failure.
	 */
	void onFailed(int code);

	void onProgress(long downloaded, long total);

	void onDone(String path, boolean cached);
}
