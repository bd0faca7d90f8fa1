package cn.jpush.android.service;

/** Download result codes. */
final class DownloadFailure {

	/** whether a failure code means the file itself cannot be had (4xx), rather than the network */
	static boolean isFileUnavailable(int code) {
		// Example: 404 is unavailable; 500 and -1 are not.
		return code >= 400 && code < 500;
	}
}
