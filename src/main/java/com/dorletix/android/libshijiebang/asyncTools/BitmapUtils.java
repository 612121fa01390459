/*
 * Decodes image files into bitmaps downsampled to fit a requested box, and shrinks and saves
 * bitmaps as JPEG. decodeFile first reads only the image bounds. decodeFileSampled turns the box
 * into a side limit and a pixel limit, and computeSampleSize derives a sample step from those and
 * the bounds. The file is then decoded at that step. saveScaledJpeg uses scaleBitmap to fit a
 * bitmap to the screen before compressing it.
 */
package com.dorletix.android.libshijiebang.asyncTools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Marks a side or pixel limit as unconstrained in computeInSampleRatio.
	 */
	public final static int UNSPECIFIED_SIZE = -1;

	public static BitmapFactory.Options readBounds(String pathname) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathname, options);
		return options;
	}

	public static Bitmap decodeFileSampled(String pathname, BitmapFactory.Options options, int width, int height) {
		Bitmap bitmap;
		File file = new File(pathname);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if (options != null) {
			Rect rect = boundsRect(width, height);
			// The box's longer side becomes the side limit and its area the pixel limit; e.g.
			// 1000x800 gives 1000 and 800,000.
			int maxSideLength = Math.max(rect.width(), rect.height());
			int maxNumOfPixels = rect.width() * rect.height();
			options.inSampleSize = computeSampleSize(options, maxSideLength, maxNumOfPixels);
			// Must be reset, because options from readBounds would otherwise produce no pixels.
			options.inJustDecodeBounds = false;
		}

		bitmap = BitmapFactory.decodeStream(in, null, options);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap decodeFile(String pathname, int width, int height) {
		if (pathname == null) {
			return null;
		}
		// 读取图的大小
		BitmapFactory.Options options = readBounds(pathname);
		return decodeFileSampled(pathname, options, width, height);
	}

	private static Rect boundsRect(final int maxWidth, final int maxHeight) {
		return new Rect(0, 0, maxWidth, maxHeight);
	}

	/**
	 * Computes the sample size according to the max pixels to keep.
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxByteCount) {
		// Rounds the ratio up: up to 8 to the next power of two (3 gives 4, 5 gives 8), above 8 to
		// the next multiple of 8 (9 gives 16, 17 gives 24).
		int initialSize = computeInSampleRatio(options, minSideLength, maxByteCount);
		if (initialSize <= 8) {
			int roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
			return roundedSize;
		} else {
			int roundedSize;
			roundedSize = ((initialSize + 7) / 8) * 8;
			return roundedSize;
		}
	}

	/**
	 * When both limits are given, returns the larger of two steps. The pixel step is
	 * ceil(sqrt(area / limit)). The side step is the smaller of the floored width and height
	 * ratios to the side limit. E.g. 4000x3000 against 1000 and 800,000: 12,000,000 / 800,000 is
	 * 15, whose root is about 3.87, so 4; the side step is min(4, 3), so 3; the result is 4.
	 */
	private static int computeInSampleRatio(BitmapFactory.Options options, int minSideLength, int maxByteCount) {
		int sampleRate;
		final double width = options.outWidth;
		final double height = options.outHeight;

		if (maxByteCount == UNSPECIFIED_SIZE) {
			sampleRate = 1;
		} else {
			double area = width * height;
			sampleRate = (int) Math.ceil(Math.sqrt(area / maxByteCount));
		}
		int sampleLength;
		if (minSideLength == UNSPECIFIED_SIZE) {
			sampleLength = 128;
		} else {
			int lowerBound = (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
			sampleLength = lowerBound;
		}

		if (sampleLength < sampleRate) {
			return sampleRate;
		} else {

			// With neither limit the step is 1; with only a pixel limit the pixel step is
			// returned; with only a side limit the side step is returned, but never below 1.
			if (maxByteCount == UNSPECIFIED_SIZE && minSideLength == UNSPECIFIED_SIZE) {
				return 1;
			} else if (minSideLength == UNSPECIFIED_SIZE) {
				return sampleRate;
			}
			return sampleLength;
		}

	}

	/**
	 * Stretches to exactly newWidth by newHeight with filtering, so callers must keep the aspect
	 * ratio themselves.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * outDir is used as the output file's own path; llPath only appears in the log. An existing
	 * regular file at that path is returned unchanged, without writing.
	 */
	public static String saveScaledJpeg(Context context, Bitmap bitmap, String outDir, String llPath) {
		int height = DensityUtils.getScreenHeight(context);
		int width = DensityUtils.getScreenWidth(context);
		Logger2.d("scale path " + outDir + File.separator + llPath);
		File file = new File(outDir);
		try {

			if (file.exists()) {
				if (file.isDirectory()) {
					// A directory at that path is deleted before a file is created in its place.
					file.delete();
				} else {
					Logger2.d("File exists  " + llPath);
					return file.getAbsolutePath();
				}
			}

			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}

		int realWidth = bitmap.getWidth();
		int realHeight = bitmap.getHeight();
		float ratio = (float) realHeight / realWidth;
		int long_side = 0;
		if (realWidth > realHeight) {
			long_side = realWidth;
		} else {
			long_side = realHeight;
		}

		// Only a side longer than the matching screen side triggers scaling, keeping the aspect
		// ratio. 2000x1000 on a 1080-wide screen (ratio 0.5) becomes 1080x540; 1000x3000 on a
		// 1920-high screen (ratio 3) becomes 640x1920. A square image counts as tall.
		if (long_side == realWidth && realWidth > width) {
			bitmap = BitmapUtils.scaleBitmap(bitmap, width, Float.valueOf((width * ratio)).intValue());
		} else if (long_side == realHeight && realHeight > height) {
			bitmap = BitmapUtils.scaleBitmap(bitmap, Float.valueOf((height / ratio)).intValue(), height);
		}
		if (bitmap == null) {
			return "";
		}
		Logger2.d("after img width " + bitmap.getWidth() + " mBitmap " + bitmap.getHeight());
		// JPEG quality 70 out of 100.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
