/*
 * Reads every image row from the external MediaStore on a background thread. Each row becomes an
 * ImageDesInfo with its path, file URI, id and day string. The list is sorted newest day first,
 * and each item gets a section number shared by images of the same day. The list reaches the
 * listener's onUpdate on the UI thread, so setListener must be called before the task finishes.
 */
package com.dorletix.android.libshijiebang.asyncTools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletixBase.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.CUPCAKE) public class GalleryScanTask extends AsyncTask {

	ContentResolver resolver;
	Callback listener;
	private ArrayList<ImageDesInfo> images;
	private Map<String,Integer> sectionIds = new HashMap<String,Integer>();
	/**
	 * Static, so section numbers keep rising across task instances while the day-to-section map is
	 * per instance; if one run numbers two days 1 and 2, the next starts at 3.
	 */
	private static int nextSection = 1;

	public GalleryScanTask(Activity activity) {
		resolver = activity.getContentResolver();
		images = new ArrayList<ImageDesInfo>();
	}

	public static String formatDate(long date_added) {
		// Also changes the default time zone for the whole process, which affects all later date
		// formatting.
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);

		// Zero-padded fields make string order match calendar order, which ImageTimeComparator
		// depends on.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		// date_added is in seconds, hence the factor of 1000 to get milliseconds.
		String date = format.format(new Date(date_added * 1000));
		return date;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		// All columns, with no filter and no sort order.
		Cursor cursor = resolver.query(uri, null, null, null, null);

		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex("_data"));

				long date_added = cursor.getLong(cursor.getColumnIndex("date_added"));
				int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
				String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

				ImageDesInfo thumb = new ImageDesInfo();
				thumb.mAssetUrl = path;
				thumb.time = formatDate(date_added);
				thumb.imageIid = imageId;
				thumb.mAssetUrl = path;
				thumb.fileUri = "file://" + path;

				images.add(thumb);
			}
		}

		catch (Exception ex) {
			// A null cursor throws on moveToNext, is caught here, and the task returns an empty
			// list.
			ex.printStackTrace();
		}

		finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The sort is stable, so images of the same day keep their query order.
		Collections.sort(images, new ImageTimeComparator());

		ListIterator<ImageDesInfo> lModels = images.listIterator();
		while (lModels.hasNext()) {
			ImageDesInfo item = lModels.next();
			String time = item.time;
			// Because the list is sorted by day, each day reaches this branch once and takes the
			// next number.
			if (sectionIds.containsKey(time) == false) {
				sectionIds.put(time, nextSection);
				item.section = nextSection;
				nextSection += 1;//on section changed event increment value
			} else {
				int sectionValue = sectionIds.get(time);
				item.section = sectionValue;
			}
		}
		return images;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (result != null && result instanceof ArrayList) {
			if (listener != null) {
				listener.onUpdate(result);
			}

		}
	}

	public Callback getListener() {
		return listener;
	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}

}
