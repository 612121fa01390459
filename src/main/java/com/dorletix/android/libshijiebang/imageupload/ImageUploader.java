/*
 * Uploads local images and reports each result as an ImageUploadEvent on the default EventBus.
 * upLoadPictures counts the batch and starts a worker thread, which for each image either reuses
 * an upload result stored under its asset path or re-encodes the file into the cache directory.
 * The file then passes through handleUpload to the thread that created the uploader, where
 * httpUploadPic picks the endpoint by entranceType. Success events carry a progress value worked
 * out from the pending count and the batch total. With no context set by init, images are skipped
 * before upload and no event is sent.
 */
package com.dorletix.android.libshijiebang.imageupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletixBase.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片上传控制器
 */
public class ImageUploader {
    /**
     * The entrance type picks the ApiClient call in httpUploadPic and the event class in
     * sendSuccessEvent; any other value, the default 0 included, uses the legacy upload and a
     * plain ImageUploadEvent.
     */
    public static final int TYPE_VISA = 1001;
    public static final int TYPE_IM = 1003;
    public static final int TYPE_DEFAULT_V2_FEEDBACK = 1004;

    private static final int TAG_UPLOAD_PIC = 1;
    private static final int TAG_UPLOAD_SUCCESS = 2;

    /**
     * Static, so the one context set by init serves every instance.
     */
    private static Context mContext;

    /**
     * Sent only with TYPE_VISA uploads.
     */
    private String uploadToken;
    /**
     * Images still pending across all running batches; it drops on each success, whether the
     * result came from the cache or from an upload.
     */
    private AtomicInteger mPicNumber = new AtomicInteger(0);
    /**
     * Total images in the batches started since the pending count was last zero; it is the divisor
     * in getProgress.
     */
    private int imageCount = 0;

    /**
     * 入口类型
     */
    private int entranceType;

    /**
     * Each call builds a new instance, so the token, entrance type and counters belong to one
     * caller.
     */
    public static ImageUploader getInstance() {
        return new ImageUploader();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        mContext = AppContext.getContext();
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the uploader, which must
     * have one; messages from the worker thread are handled there, so httpUploadPic runs on that
     * thread.
     */
    private Handler handleUpload = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAG_UPLOAD_PIC:
                    UploadPayload payload = (UploadPayload) msg.obj;
                    httpUploadPic(payload.info, payload.path);
                    break;
            }
        }
    };

    /**
     * 初始化上传token
     *
     * @param uploadToken
     */
    public ImageUploader setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
        return this;
    }

    public ImageUploader setEntranceType(int entranceType) {
        this.entranceType = entranceType;
        return this;
    }

    /**
     * 上传图片
     *
     * @param info
     */
    public void upLoadPictures(ImageDesInfo info) {
        List<ImageDesInfo> imageDesInfos = new ArrayList<>();
        imageDesInfos.add(info);
        if (imageDesInfos.size() == 0) {
            return;
        }
        // the list overload does the counting
        upLoadPictures(imageDesInfos);
    }

    /**
     * 上传图片
     *
     * @param infos
     */
    public void upLoadPictures(final List<ImageDesInfo> infos) {
        if (infos.size() == 0) {
            return;
        }
        // imageCount holds the images of all batches started since nothing was last pending, while
        // mPicNumber adds up the images still pending across calls.
        imageCount = mPicNumber.get() == 0 ? infos.size() : imageCount + infos.size();
        mPicNumber.addAndGet(infos.size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker thread, so cached results post their success event from
                // here, while fresh uploads go on through handleUpload.
                for (ImageDesInfo info : infos) {
                    // A cached JSON model under the asset path means this file was uploaded
                    // before, so it is reported as a success without a new upload.
                    String cache = AppPrefs.getInstance().getString(info.mAssetUrl);
                    if (TextUtils.isEmpty(cache)) {
                        upLoadPicture(info);
                    } else {
                        ImageUploadModel model = GsonProvider.getInstance().getGson().fromJson(cache, ImageUploadModel.class);
                        mPicNumber.decrementAndGet();
                        sendSuccessEvent(model, info);
                    }
                }
            }
        }).start();
    }

    /**
     * 上传图片
     *
     * @param info
     */
    private void upLoadPicture(ImageDesInfo info) {
        // With no context the image is skipped: no upload and no event.
        if (mContext == null) {
            return;
        }

        int screenHeight = DensityUtils.getScreenHeight(mContext);
        int screenWidth = DensityUtils.getScreenWidth(mContext);

        // A missing file, or one that does not decode, is reported at once as a failure event.
        if (FileUtils.fileExists(info.mAssetUrl)) {
            Bitmap bitmap = com.dorletix.android.libshijiebang.asyncTools.BitmapUtils.decodeFile(info.mAssetUrl,
                    screenWidth, screenHeight);
            //图片不为空传送Http
            if (bitmap != null) {
                Logger2.info("scacle img width "
                        + bitmap.getWidth() + " height " + bitmap.getHeight());
                // The decoded bitmap, after rotateByExif, is written as JPEG into the cache
                // directory under the asset path's hash code, so the same path always maps to the
                // same temp file name.
                String tempPath = com.dorletix.android.libshijiebang.asyncTools.BitmapUtils.saveScaledJpeg(
                        mContext, BitmapUtils.rotateByExif(bitmap, info.mAssetUrl),
                        new File(mContext.getCacheDir(), info.mAssetUrl.hashCode() + ".jpg").getPath(),
                        info.mAssetUrl.hashCode() + ".jpg");
                Message msg = handleUpload.obtainMessage();
                UploadPayload payload = new UploadPayload();
                payload.path = tempPath;
                payload.info = info;
                msg.obj = payload;
                msg.what = TAG_UPLOAD_PIC;
                msg.sendToTarget();
            } else {
                Logger2.error("Error: impossible file not exites: " + info.mAssetUrl);
                sendFailEvent(info);
            }
        } else {
            Logger2.warn("skip file not exists " + info.mAssetUrl);
            sendFailEvent(info);
        }
    }

    /**
     * The success callback stores the model as JSON under the asset path, so later calls for that
     * path skip the upload. It then lowers the pending count and sends the event. On failure the
     * callback sends the fail event and, when a context is set, shows a toast.
     */
    private void httpUploadPic(final ImageDesInfo info, String path) {
        File file = new File(path);
        Logger2.info("final img path " + path);
        UploadHanlder handler = new UploadHanlder() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Logger.logError(getClass(), error, content);

                // The fail event goes out before the context check, so it is sent even when no
                // toast can be shown.
                sendFailEvent(info);
                if (mContext == null) {
                    return;
                }
                // A DorletixException shows its own message; any other error shows a fixed
                // upload-failed text.
                if (error instanceof DorletixException) {
                    DorletixException se = (DorletixException) error;
                    ToastUtils.showShortToast(mContext, se.getMessage());
                } else {

                    ToastUtils.showShortToast(mContext, "上传失败");
                }
            }

            @Override
            public void onUploadSuccess(ImageUploadModel model) {
                //保存缓存
                String cache = GsonProvider.getInstance().getGson().toJson(model, ImageUploadModel.class);
                AppPrefs.getInstance().putString2(info.mAssetUrl, cache);
                // The decrement comes before sendSuccessEvent, so getProgress already counts this
                // image as done.
                mPicNumber.decrementAndGet();
                sendSuccessEvent(model, info);
            }
        };
        switch (entranceType) {
            case TYPE_VISA:
                ApiClient.getInstance().uploadFile(mContext, file, uploadToken, handler);
                break;
            case TYPE_IM:
                ApiClient.getInstance().uploadImImage(mContext, file, handler);
                break;
            case TYPE_DEFAULT_V2_FEEDBACK:
                ApiClient.getInstance().uploadDefaultImage(mContext, file, handler);
                break;
            default:
                ApiClient.getInstance().uploadImageLegacy(mContext, file, handler);
                break;
        }
    }

    /**
     * Failure events carry progress -1 and the asset path, so listeners can tell which image
     * failed.
     */
    private void sendFailEvent(ImageDesInfo info) {
        ImageUploadEvent event = new ImageUploadEvent(-1);
        event.assetUrl = info.mAssetUrl;
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * For TYPE_IM and TYPE_DEFAULT_V2_FEEDBACK the info must be an ImImageDesInfo, because it is
     * cast to copy tempId; originalPath is taken from its fileUri.
     */
    private void sendSuccessEvent(ImageUploadModel model, ImageDesInfo info) {
        ImageUploadEvent event;
        switch (entranceType) {
            case TYPE_IM:
                event = new ImImageUploadEvent(getProgress());
                ImImageUploadEvent imImageUploadEvent = (ImImageUploadEvent) event;
                imImageUploadEvent.bigurl = model.bigUrl;
                imImageUploadEvent.smallUrl = model.smallUrl;
                ImImageDesInfo imImageDesInfo = (ImImageDesInfo) info;
                imImageUploadEvent.tempId = imImageDesInfo.tempId;
                imImageUploadEvent.originalPath = imImageDesInfo.fileUri;
                break;
            case TYPE_DEFAULT_V2_FEEDBACK:
                event = new ImImageUploadEvent(getProgress());
                ImImageUploadEvent imDefaultImageUploadEvent = (ImImageUploadEvent) event;
                imDefaultImageUploadEvent.bigurl = model.bigUrl;
                imDefaultImageUploadEvent.smallUrl = model.smallUrl;
                ImImageDesInfo imImageDesInfo2 = (ImImageDesInfo) info;
                imDefaultImageUploadEvent.tempId = imImageDesInfo2.tempId;
                imDefaultImageUploadEvent.originalPath = imImageDesInfo2.fileUri;
                break;
            default:
                event = new ImageUploadEvent(getProgress());
                break;
        }

        // These three fields are set on every success event, whatever its class.
        event.url = model.url;
        event.assetUrl = info.mAssetUrl;
        event.entranceType = entranceType;
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    /**
     * Once nothing is pending the result is 100; before that it stays below 90 in proportion to
     * the images done, in integer arithmetic: 4 images with 1 pending gives 90 * 3 / 4 = 67.
     */
    private int getProgress() {
        if (mPicNumber.get() == 0) {
            return 100;
        }
        return 90 * (imageCount - mPicNumber.get()) / imageCount;
    }


    /**
     * Message object carrying an image and its temp JPEG path from the worker thread to
     * handleUpload.
     */
    static class UploadPayload {
        public String path;
        public ImageDesInfo info;
    }
}
