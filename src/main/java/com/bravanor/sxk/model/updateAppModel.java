/*
 * Reply whose data gives the newest app build as an integer version_number plus its download_url.
 */
package com.bravanor.sxk.model;

/**
 * 最新版本：版本号和下载地址
 */
public class updateAppModel {

	public int status;
	public String msg;
	public AppDatils data;

	public AppDatils getData() {
		return data;
	}

	public static class AppDatils {
		public int version_number;
		public String download_url;

		public int getVersion_number() {
			return version_number;
		}

		public String getDownload_url() {
			return download_url;
		}
	}
}
