package com.dorletix.android.libshijiebang.wiget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;

import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo;
import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo.ImageDesInfo;
import com.dorletix.android.dorletixBase.task.IAsynListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class ImageTask extends AsyncTask {

	ContentResolver cr;
	private ArrayList<ImageDesInfo> mAllPhotoes;
	IAsynListener mListener;
	private Map<String, Integer> sectionMap =new HashMap<String, Integer>();
	private static int section=1;
	
	public ImageTask(Activity ac) {
		cr = ac.getContentResolver();
		mAllPhotoes = new ArrayList<SNSPOAInfo.ImageDesInfo>();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		
		Uri mImageUri = Media.EXTERNAL_CONTENT_URI;
		String _album = Media.BUCKET_DISPLAY_NAME;
		Cursor cursor = cr.query(mImageUri, null, null, null, null);
		try {
			// An exception while reading stops the scan but keeps the entries already added; the
			// cursor is closed either way.
			while(cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)); // 文件地址
				// DATE_ADDED is in seconds, which paserTimeToYM converts to milliseconds.
				long times = cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED));
				int _id = cursor.getInt(cursor.getColumnIndex(Media._ID));
				String _bucketid = cursor.getString(cursor.getColumnIndex(_album));
				ImageDesInfo photoInfo = new ImageDesInfo();
				photoInfo.mAssetUrl = path;
				photoInfo.time=paserTimeToYM(times);
				photoInfo.imageIid=_id;
				photoInfo.mAssetUrl=path;
				photoInfo.fileUri="file://"+path;
				mAllPhotoes.add(photoInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		// Sorting first keeps each day's photos together, so sections are numbered from the latest
		// day; for example, three distinct days get consecutive numbers in that order.
		Collections.sort(mAllPhotoes,new YMComparator());
		ListIterator<ImageDesInfo> it=mAllPhotoes.listIterator();
		while(it.hasNext()){
			ImageDesInfo mGridItem=it.next();
			String ym=mGridItem.time;
			if(!sectionMap.containsKey(ym)){
				mGridItem.section=section;
				sectionMap.put(ym, section);
				section++;
			}else{
				mGridItem.section=sectionMap.get(ym).intValue();
			}
		}
		return mAllPhotoes;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The list is passed on only when a listener is set and the result is a list.
		if(result!=null && result instanceof ArrayList<?> && mListener!=null){
			ArrayList<ImageDesInfo> imgs=(ArrayList<ImageDesInfo>) result;
			mListener.onPostExecute(result);
		}
	}
	public IAsynListener getListener() {
		return mListener;
	}

	public void setmListener(IAsynListener mListener) {
		this.mListener = mListener;
	}
	/**
	 * Formats a seconds timestamp as year, month and day in the Asia/Shanghai zone, so photos are
	 * grouped by calendar day rather than by month. As a side effect it makes that zone the
	 * process default.
	 */
	public static String paserTimeToYM(long time){
		System.setProperty("user.timezone", "Asia/Shanghai");
		TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
		TimeZone.setDefault(tz);
		SimpleDateFormat    format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(new Date(time* 1000L));
	}
}
