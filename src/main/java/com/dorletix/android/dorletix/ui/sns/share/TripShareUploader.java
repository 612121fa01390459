/*
 * Uploads a trip's shared content in two stages: first the cover and visible POA images, then a
 * JSON description of the trip sent with saveShareDoa. init must run first to store the
 * application context and screen size, and create followed by startUpload begins one run. Images
 * are decoded, scaled and saved on a worker thread, handed to messageHandler for upload, and
 * counted down in pendingCount; the decrement that reaches zero starts the trip-data upload.
 * Progress goes out as ImageUploadEvent on EventBus, from 0 to 90 for the images, then 90 and 100
 * for the trip data.
 */
package com.dorletix.android.dorletix.ui.sns.share;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.AppPackageNames;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.callback.NoDataCallback;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;
import com.dorletix.android.libshijiebang.imageupload.UploadHanlder;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.dorletix.msgcenter.receiver.NotificationHelper;
import com.dorletix.android.dorletixBase.util.BitmapUtils;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class TripShareUploader {

	/**
	 * Global switch for the success path: true posts a notification linking to the share list,
	 * false shows a centered toast.
	 */
	public static boolean showLinkAfterUpload = true;

	private static final int MSG_IMAGE_READY = 1;
	private static final int MSG_UPLOAD_TRIP = 2;
	private static Context appContext;
	private static int maxImageWidth;
	private static int maxImageHeight;
	private ShareTripDOAMode tripMode;
	/**
	 * Atomic because it is decremented both on the worker thread and in upload callbacks;
	 * whichever decrement reaches zero triggers the trip-data upload.
	 */
	private AtomicInteger pendingCount = new AtomicInteger(0);
	/**
	 * Image count for this run, and the divisor in calcProgress.
	 */
	private int totalCount = 0;

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the uploader; worker-thread results are posted here.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_IMAGE_READY:
				PendingImage data = (PendingImage) msg.obj;
				uploadImage(data.imageInfo, data.imagePath);
				break;
			case MSG_UPLOAD_TRIP:
				uploadTripData(tripMode);
				break;
			default:
				break;
			}
		}
	};

	private TripShareUploader(ShareTripDOAMode mode) {
		tripMode = mode;
	}

	public static TripShareUploader create(ShareTripDOAMode mode) {
		return new TripShareUploader(mode);
	}

	/**
	 * Must run before startUpload, because appContext and the screen-size bounds are read by the
	 * worker thread and by the upload callbacks.
	 */
	public static void init(Context context) {
		appContext = context;
		ImageUploader.init(context);
		maxImageHeight = DensityUtils.getScreenHeight(context);
		maxImageWidth = DensityUtils.getScreenWidth(context);
	}

	static class PendingImage {
		public String imagePath;
		public ImageDesInfo imageInfo;
	}

	public void startUpload() {
		ArrayList<ShareDOAPOAMode> poaList = tripMode.poaList;
		ArrayList<ImageDesInfo> images = new ArrayList<ImageDesInfo>();
		// The cover image gets a poaID and doaID of -1, the marker later used to copy its remote
		// URL into coverPic.
		if (!TextUtils.isEmpty(tripMode.picLocalPath)) {
			ImageDesInfo imageDesInfo = new ImageDesInfo();
			imageDesInfo.poaID = -1;
			imageDesInfo.doaID = -1;
			imageDesInfo.mAssetUrl = tripMode.picLocalPath;
			imageDesInfo.fileUri = tripMode.picLocalUri;
			images.add(imageDesInfo);
		}

		for (ShareDOAPOAMode poaMode : poaList) {
			// Images of hidden POAs are not uploaded, although buildTripJson still lists every
			// POA.
			if (!poaMode.show) {
				continue;
			}
			for (ImageDesInfo imageDesInfo : poaMode.localImage) {
				imageDesInfo.poaID = poaMode.poaId;
				imageDesInfo.doaID = tripMode.day;
				images.add(imageDesInfo);
			}
		}
		totalCount = images.size();
		// The full count is set before any thread starts, so no early decrement can reach zero.
		pendingCount.addAndGet(totalCount);

		if (images.size() > 0) {
			uploadImages(images);
		} else {
			// With no images, the trip data is sent straight away on the calling thread.
			uploadTripData(tripMode);
		}
	}

	private void uploadImages(final ArrayList<ImageDesInfo> images) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (ImageDesInfo image : images) {
					// The imageUrl preferences map a local path to its uploaded URL; a hit skips
					// both decoding and upload for that image.
					String url = PrefsManager.getInstance(appContext, "imageUrl").getString(image.mAssetUrl, "");
					if (TextUtils.isEmpty(url)) {
						prepareImage(image);
					} else {
						if (image.doaID == -1 && image.poaID == -1) {
							tripMode.coverPic = url;
						}
						// Posting MSG_UPLOAD_TRIP moves the trip-data upload from this worker
						// thread onto messageHandler's thread.
						if (pendingCount.decrementAndGet() == 0) {
							Message message = messageHandler.obtainMessage();
							message.what = MSG_UPLOAD_TRIP;
							message.sendToTarget();
						}
					}
				}
			}
		}).start();
	}

	private void prepareImage(ImageDesInfo imageInfo) {
		if (FileUtils.fileExists(imageInfo.mAssetUrl)) {
			// Decodes within the screen size recorded by init, then rotates the image per its EXIF
			// data and saves a JPEG named by the path's hashCode; for example, a hash of 12345
			// gives "12345.jpg".
			Bitmap bitmap = com.dorletix.android.libshijiebang.asyncTools.BitmapUtils.decodeFile(imageInfo.mAssetUrl, maxImageWidth, maxImageHeight);
			if (bitmap != null) {
				Logger2.info("scacle img width " + bitmap.getWidth() + " height "
						+ bitmap.getHeight());
				String imagePath = com.dorletix.android.libshijiebang.asyncTools.BitmapUtils.saveScaledJpeg(appContext,
						BitmapUtils.rotateByExif(bitmap, imageInfo.mAssetUrl), imageInfo.mAssetUrl,
						imageInfo.mAssetUrl.hashCode() + ".jpg");

				{
					// The upload call is handed to messageHandler rather than made on this worker
					// thread.
					Message message = messageHandler.obtainMessage();
					PendingImage data = new PendingImage();
					data.imagePath = imagePath;
					data.imageInfo = imageInfo;
					message.obj = data;
					message.what = MSG_IMAGE_READY;
					message.sendToTarget();
				}
			} else {
				Logger2.error("Error: impossible file not exites: " + imageInfo.mAssetUrl);
				skipImage();
			}
		} else {
			Logger2.warn("skip file not exists " + imageInfo.mAssetUrl);
			skipImage();
		}
	}

	/**
	 * Counts a missing or undecodable image as done, so the remaining images can still complete
	 * the run.
	 */
	private void skipImage() {
		if (pendingCount.decrementAndGet() == 0) {
			Message message = messageHandler.obtainMessage();
			message.what = MSG_UPLOAD_TRIP;
			message.sendToTarget();
		}
	}

	private void uploadImage(final ImageDesInfo imageInfo, final String imagePath) {
		File file = new File(imagePath);
		Logger2.info("final img path " + imagePath);
		ApiClient.getInstance().uploadImage(appContext, file, new UploadHanlder() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Logger.logError(getClass(), error, content);
				if (error instanceof DorletixException) {
					DorletixException exception = (DorletixException) error;
					ToastUtils.showShortToast(appContext, exception.getMessage());
				} else {
					ToastUtils.showShortToast(appContext, "上传失败");
				}
			}

			@Override
			public void onProgress(int progress, int max) {
			}

			@Override
			public void onUpLoadSuccess(String url) {
				// The URL is kept on the image for buildTripJson and cached by local path for
				// later runs.
				imageInfo.url = url;
				PrefsManager.getInstance(appContext, "imageUrl").putString(imageInfo.mAssetUrl, url);

				if (imageInfo.poaID == -1 && imageInfo.doaID == -1) {
					tripMode.coverPic = url;
				}
				if (pendingCount.decrementAndGet() == 0) {
					Logger2.info("final update all data");
					uploadTripData(tripMode);
				}
				// Posted after the decrement, so the progress already counts this image as done.
				EventBus.getDefault().post(new ImageUploadEvent(tripMode.tripId, tripMode.day, calcProgress()));
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private int calcProgress() {
		// Maps finished images onto 0 to 90 using integer division: 4 images with 1 pending give 3
		// * 90 / 4 = 67.
		return (totalCount - pendingCount.get()) * 90 / totalCount;
	}

	private void uploadTripData(final ShareTripDOAMode mode) {
		// 90 marks the image stage as finished before the trip JSON is built and sent.
		EventBus.getDefault().post(new ImageUploadEvent(tripMode.tripId, tripMode.day, 90));

		String doaResultJson;
		try {
			JSONObject jdata = buildTripJson(mode);
			doaResultJson = jdata.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
			// On a JSON error nothing is sent and no further progress event follows.
			return;
		}

		ApiClient.getInstance().saveShareDoa(appContext, tripMode.tripId, tripMode.day, doaResultJson,
				new NoDataCallback() {
					@Override
					public void onEmpty() {
						Logger2.info("dev 分享数据上传成功");
						EventBus.getDefault().post(new ImageUploadEvent(tripMode.tripId, tripMode.day, 100));

						if (showLinkAfterUpload) {
							showNotification(appContext, tripMode.tripId);
						} else {
							ToastUtil.showCenteredToast("分享链接已生成");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Logger2.info("dev 分享失败");
						ToastUtil.showCenteredToast("分享失败");
					}
				});
	}

	/**
	 * Lists every POA, including hidden ones with their show flag; latLng must hold at least two
	 * values.
	 */
	private JSONObject buildTripJson(ShareTripDOAMode mode) throws JSONException {
		ArrayList<ShareDOAPOAMode> poaList = mode.poaList;
		JSONObject jdata = new JSONObject();
		JSONArray jcontent = new JSONArray();
		for (ShareDOAPOAMode mpoa : poaList) {
			JSONObject jcdata = new JSONObject();
			jcdata.put("poaId", mpoa.poaId);
			jcdata.put("poiId", mpoa.poiId);
			jcdata.put("desc", mpoa.desc);
			jcdata.put("title", mpoa.title);
			jcdata.put("show", mpoa.show);
			jcdata.put("poaSubType", mpoa.poaSubType);
			jcdata.put("poaType", mpoa.poaType);

			JSONArray jlatLng = new JSONArray();
			jlatLng.put(mpoa.latLng[0]);
			jlatLng.put(mpoa.latLng[1]);
			jcdata.put("latLng", jlatLng);

			{
				JSONArray jimages = new JSONArray();
				JSONArray imgFlags = new JSONArray();
				for (ImageDesInfo image : mpoa.imagesAll) {
					// An image that has a URL gets flag 0; otherwise the URL is taken from the
					// imageUrl cache, or left empty if absent, and gets flag 1.
					if (!TextUtils.isEmpty(image.url)) {
						jimages.put(image.url);
						imgFlags.put(0);
					} else {
						jimages.put(PrefsManager.getInstance(appContext, "imageUrl").getString(image.mAssetUrl, ""));
						imgFlags.put(1);
					}
				}
				jcdata.put("images", jimages);
				jcdata.put("imgFlags", imgFlags);
			}

			jcontent.put(jcdata);
		}
		jdata.put("coverPic", mode.coverPic);

		if (TextUtils.isEmpty(mode.picLocalPath) && TextUtils.isEmpty(mode.picLocalUri)) {// 用户没有封面，直接提交，并设置coverImgFlag为0
			jdata.put("coverImgFlag", 0);
		} else {// 有本地封面图，提交时将coverImgFlag设置为1
			jdata.put("coverImgFlag", 1);
		}
		jdata.put("coverTitle", mode.coverTitle);
		jdata.put("content", jcontent);
		return jdata;
	}

	private void showNotification(Context context, int doaId) {
		android.content.Intent intent = new Intent(AppPackageNames.shareDoalist);
		intent.putExtra(ShareConstants.TAG_TID, doaId);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = NotificationHelper.getInstance(context).buildNotification(context,
				"您的行程分享链接已生成", pendingIntent);
		// The fixed notification id of 1024 makes each new link notification replace the previous
		// one, and FLAG_UPDATE_CURRENT refreshes the TAG_TID extra on the reused PendingIntent.
		NotificationHelper.getInstance(context).notify(context, 1024, notification);
	}

}
