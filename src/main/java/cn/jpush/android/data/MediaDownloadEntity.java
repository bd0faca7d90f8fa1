package cn.jpush.android.data;

/** A media download: the path of its file. */
public class MediaDownloadEntity extends DownloadEntity {
	/**
	 * Set by DownloadServiceCallback once the download is done.
	 */
	public String filePath;
}
