/*
 * Lazily configures the shared Universal Image Loader singleton: the first call builds and
 * installs a configuration, and later calls find it already set up and do nothing.
 */
package com.dorletix.android.libshijiebang.wiget.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 验证并配置ImageLoaderConfiguration
 */
public class CheckImageLoaderConfiguration{

	public CheckImageLoaderConfiguration() {

	}
	// 磁盘缓存有效期（秒），15天
	private final static long discCacheLimitTime = 1296000L;

	/**
	 * 图片下载工具尚未初始化时进行初始化
	 * 
	 * @param context
	 */
	public static void checkImageLoaderConfiguration(Context context) {
		boolean check = ImageLoader.getInstance().isInited();
		if(!check){
			// Disk entries go in the app cache directory under MD5-hashed names and expire after
			// 1296000 seconds (15 × 86400). Only one decoded size per image is kept in memory, and
			// LIFO queueing serves the most recently requested images first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCache(
							new LimitedAgeDiskCache(StorageUtils
									.getCacheDirectory(context),
									discCacheLimitTime)).diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			ImageLoader.getInstance().init(config);
		}
	}
}
