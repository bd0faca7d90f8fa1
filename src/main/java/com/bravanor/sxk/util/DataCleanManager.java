/*
 * Recursively sums file sizes in the internal and external cache directories. Clearing empties
 * both directories but keeps the directories themselves.
 */
package com.bravanor.sxk.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存大小与清除：应用的缓存目录和外部缓存目录
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
		// Integer division truncates: 1023 bytes show as 0K, 5000 as 4K and 3500000 as 3M.
		return size < 1024 ? "0K" : size < 1024 * 1024 ? size / 1024 + "K" : size / 1024 / 1024 + "M";
	}

	public static void clearAllCache(Context context) {
		delete(context.getCacheDir());
		delete(context.getExternalCacheDir());
	}

	private static long size(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += size(child);
		}
		return size;
	}

	/** 删除目录中的内容，目录本身保留 */
	private static void delete(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File child : dir.listFiles()) {
			// Children are emptied first because File.delete fails on a directory that is not
			// empty.
			delete(child);
			child.delete();
		}
	}
}
