/*
 * Matches geotagged photos from the external MediaStore to a list of POIs by distance on a
 * background thread. Each photo row becomes an SNSGeoPhotoModel and is compared against every POI.
 * Photos within the radius join that POI's list in a SparseArray keyed by poaID. trimMatches then
 * cuts long lists down to minPhotos, and the array goes to the listener on the UI thread. Radius,
 * selection and minPhotos are read in the background, so their setters must be called before
 * execute.
 */
package com.dorletix.android.libshijiebang.asyncTools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.pojo.sns.SNSGeoPhotoModel;
import com.dorletix.android.libshijiebang.pojo.sns.SnsPoaGeoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 匹配POI附近的照片
 *
 */
public class PoiPhotoMatchTask extends AsyncTask<Void, Void, SparseArray<List<SNSGeoPhotoModel>>> {

	private GeoResultListener listener;
	private ContentResolver resolver;
	private List<SNSGeoPhotoModel> photos;
	private Context context;
	private List<SnsPoaGeoModel> pois;
	/**
	 * Every POI gets an entry once a photo is processed, so a POI with no nearby photos maps to an
	 * empty list.
	 */
	private SparseArray<List<SNSGeoPhotoModel>> matches;
	/**
	 * In meters, compared against Location.distanceBetween results.
	 */
	private float radiusMeters = 500;
	private String selection;
	/**
	 * Used twice: a query with this many rows or fewer yields null, and each list is cut to this
	 * many photos.
	 */
	private int minPhotos = 3;

	public PoiPhotoMatchTask(Context context, List<SnsPoaGeoModel> pois) {
		this.context = context;
		this.resolver = context.getContentResolver();
		this.pois = pois;
		photos = new ArrayList<>();
		matches = new SparseArray<>(0);
	}

	public interface GeoResultListener {
		void onMatched(SparseArray<List<SNSGeoPhotoModel>> results);
	}

	@Override protected SparseArray<List<SNSGeoPhotoModel>> doInBackground(Void... params) {
		return queryAndMatch(params);
	}

	protected SparseArray<List<SNSGeoPhotoModel>> queryAndMatch(Void[] params) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.LATITUDE,
				MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media.DATA };
		if (TextUtils.isEmpty(selection)) {
			// The default filter keeps only rows that have a latitude; a custom selection replaces
			// it entirely.
			selection = MediaStore.Images.Media.LATITUDE + " not NULL";
		}

		Cursor cursor = resolver.query(uri, columns, selection, null, null);
		if (cursor == null) {
			return null;
		}
		// With the default of 3, exactly 3 matching rows return null before any matching, and the
		// listener receives null.
		if (cursor.getCount() <= minPhotos) {//合格图片不足时
			cursor.close();
			return null;
		}

		while (cursor.moveToNext()) {
			String imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			String date_added = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
			Double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
			Double longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
			SNSGeoPhotoModel photo = new SNSGeoPhotoModel();
			photo.lat = latitude;
			photo.lgt = longitude;
			photo.photoUri = "file://" + data;
			photo.date_added = date_added;
			photos.add(photo);
			matchPhotoToPois(photo);
		}
		if (cursor != null) {
			cursor.close();
		}

		trimMatches();

		return matches;
	}

	/**
	 * @param photo 需要计算的图片位置和poa进行配对
	 */
	private void matchPhotoToPois(SNSGeoPhotoModel photo) {
		int size = pois.size();
		//photo and poi distances
		float results[] = new float[1];
		for (int i = 0; i < size; i++) {//pois
			if (matches.get(pois.get(i).poaID) == null) {
				matches.put(pois.get(i).poaID, new ArrayList<SNSGeoPhotoModel>());
			}
			List<SNSGeoPhotoModel> list = matches.get(pois.get(i).poaID);
			SnsPoaGeoModel poa = pois.get(i);
			// Writes the distance in meters into results[0].
			Location.distanceBetween(photo.lat, photo.lgt, poa.lat, poa.lgt, results);
			Logger2.d("xyz pic distance " + results[0]+"   poaID: "+
					poa.poaID+" lat: "+photo.lat+" lgt: "+photo.lgt+"date_added: "+photo.date_added);
			
			if (results[0] < radiusMeters) {
				// A photo near several POIs is the same object in each list, so its distance and
				// poaID hold the values of the last matching POI.
				photo.distance = results[0];
				photo.poaID = poa.poaID;
				list.add(photo);
			}
		}
	}

	private void trimMatches() {
		int counts = matches.size();
		for (int i = 0; i < counts; i++) {
			List<SNSGeoPhotoModel> gps = matches.valueAt(i);//photos list of a poa
			if (gps != null) {
				int count = gps.size();
				// Lists with fewer than minPhotos photos, including empty ones, are kept as they
				// are.
				if (count >= minPhotos) {
					if (count > minPhotos) {
						// Uses SNSGeoPhotoModel's natural ordering, then keeps the first
						// minPhotos; e.g. 5 photos with minPhotos 3 keep the first three after
						// sorting, as a view backed by the sorted list.
						Collections.sort(gps);
						List<SNSGeoPhotoModel> firstPhotos = gps.subList(0, minPhotos);
						// Replacing the value at an existing key leaves the array's size and order
						// unchanged, so the loop index stays valid.
						matches.put(matches.keyAt(i), firstPhotos);
					}
				}
			}
		}
	}

	@Override protected void onPostExecute(SparseArray<List<SNSGeoPhotoModel>> results) {
		deliverResult(results);
	}

	protected void deliverResult(SparseArray<List<SNSGeoPhotoModel>> results) {
		if (listener != null) {
			listener.onMatched(results);
		}
	}

	@Override protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * The listener is not told of cancellation; the results only go up AsyncTask's own onCancelled
	 * chain.
	 */
	@Override protected void onCancelled(SparseArray<List<SNSGeoPhotoModel>> results) {
		deliverCancelled(results);
	}

	protected void deliverCancelled(SparseArray<List<SNSGeoPhotoModel>> results) {
		super.onCancelled(results);
	}

	public GeoResultListener getListener() {
		return listener;
	}

	public void setListener(GeoResultListener listener) {
		this.listener = listener;
	}

	public void setRadius(float radiusMeters) {
		this.radiusMeters = radiusMeters;
	}

	public void setSelection(String selection) {
		this.selection = selection;
	}

	public void setMinPhotos(int minPhotos) {
		this.minPhotos = minPhotos;
	}
}
