/*
 * Supplies the external storage root path where recordings go, and creates that directory when it
 * is missing.
 */
package com.dorletix.android.audio;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

	// 音频的目录
	public final static String rootDir = Environment
			.getExternalStorageDirectory() + "/";

	/**
	 * 初始化音频目录
	 */
	public static void ensureRootDir() {
		File file;

		// The mounted and unmounted branches do the same thing: create rootDir and any missing
		// parents if it does not exist.
		if (isSdCardMounted()) {
			// 存在sd卡

			// 首先判断文件夹是否存在，不存在则创建
			file = new File(rootDir);
			if (!file.exists()) {
				// 不存在则创建
				file.mkdirs();
			}
		} else {
			// 不存在sd卡
			file = new File(rootDir);
			if (!file.exists()) {
				// 不存在则创建
				file.mkdirs();
			}
		}
	}

	/**
	 * 判断sd卡是否存在
	 * 
	 * @return true 存在，false不存在
	 */
	public static boolean isSdCardMounted() {
		// True only for MEDIA_MOUNTED, so a read-only mount counts as not mounted.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
