/*
 * Keeps decoded bitmaps in one process-wide memory cache keyed by file path and decodes misses in
 * the background. load returns a cached bitmap at once, or null on a miss. On a miss it queues a
 * decode on a single worker thread and sends the result back through a Handler to the thread that
 * called load. It then stores any non-null result in the cache. The pool has one thread, so queued
 * decodes run one after another in call order.
 */
package com.dorletix.android.libshijiebang.asyncTools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.dorletix.android.libshijiebang.asyncTools.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCache {

	private final static String TAG = "b";
	private static LruCache<String, Bitmap> cache;
	/**
	 * Built eagerly when the class loads, and its constructor is what creates the static cache.
	 */
	private static BitmapCache INSTANCE = new BitmapCache();

	private ExecutorService executor = Executors.newFixedThreadPool(1);

	private BitmapCache() {
		// The budget is a quarter of the heap limit, counted in bytes because sizeOf below returns
		// each bitmap's byte size.
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 4;
		cache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				return sizeOfBitmap(key, value);
			}

		};

	}

	public static BitmapCache getInstance() {
		return INSTANCE;
	}

	protected int sizeOfBitmap(String key, Bitmap value) {
		// Bytes per row times rows; e.g. a 100x50 ARGB_8888 bitmap has 400-byte rows and costs
		// 20,000.
		return value.getRowBytes() * value.getHeight();
	}

	/**
	 * 开启一个线程加载原始的图片资源，耗时操作，要做缓存
	 */
	public Bitmap load(final String url, BitmapLoadListener listener) {
		return load(url, null, listener);
	}

	public Bitmap load(final String url, final Point size, final BitmapLoadListener listener) {
		Bitmap bitmap = getCached(url);

		// Created on the calling thread, so the callback runs on that thread's looper; on a cache
		// hit no message is sent and the listener is not called.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				listener.onBitmapLoaded((Bitmap) msg.obj, url);
			}
		};
		if (bitmap == null) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// A null size passes 0 for both bounds to decodeFile.
					Bitmap decodeSampled = decodeSampled(url, size == null ? 0 : size.x, size == null ? 0 : size.y);
					Message obtainMessage = handler.obtainMessage();
					obtainMessage.obj = decodeSampled;
					// The listener receives the result even when decoding returned null.
					handler.sendMessage(obtainMessage);//主线程回调
					cacheBitmap(url, decodeSampled);//加到内存缓存
				}
			});
		}
		return bitmap;
	}

	private void cacheBitmap(String url, Bitmap bitmap) {
		// Two loads of the same uncached path each queue a decode and both reach their listeners,
		// but only the first non-null result is stored.
		if (getCached(url) == null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}

	public interface BitmapLoadListener {
		void onBitmapLoaded(Bitmap bitmap, String url);
	}

	/**
	 * 校验缓存
	 */
	private Bitmap getCached(String url) {
		return cache.get(url);
	}

	/**
	 * 加载一张经过采样的图片
	 */
	private Bitmap decodeSampled(String pathname, int width, int height) {
		return BitmapUtils.decodeFile(pathname, width, height);
	}

	/**
	 * Takes the smaller of the width and height ratios to nMinSideLength, each rounded to nearest;
	 * e.g. 4000x3000 against 1000 gives 4 and 3, so 3. A zero side length, or an image no larger
	 * than it on both sides, gives 1.
	 */
	private int computeSampleSize(BitmapFactory.Options options, int nMinSideLength, int nMaxNumOfPixels) {
		int nInitialSize;
		if (nMinSideLength == 0 || nMinSideLength == 0) {
			nInitialSize = 1;
		} else {
			int nOriginalWidth = options.outWidth;
			int nOriginalHeight = options.outHeight;
			if (nOriginalWidth > nMinSideLength || nOriginalHeight > nMinSideLength){
				int nWidthScale = Math.round((float) nOriginalWidth / nMinSideLength);
				int nHeightScale = Math.round((float) nOriginalHeight / nMinSideLength);
				if (nWidthScale < nHeightScale) {
					nInitialSize = nWidthScale;
				} else {
					nInitialSize = nHeightScale;
				}
			}else{
				nInitialSize = 1;
			}
		}
		return nInitialSize;
	}

}
