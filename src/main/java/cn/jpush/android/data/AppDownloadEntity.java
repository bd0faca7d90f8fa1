package cn.jpush.android.data;

/** An app download: its package, the package and version that count as installed, the file's path and whether it is installed. */
public class AppDownloadEntity extends DownloadEntity {
	public String packageName;
	public String filePath;
	public boolean installed;
	/**
	 * The install check reads these two fields; packageName only goes into a failure report.
	 */
	public String installPackageName;
	public int installVersionCode;
}
