/*
 * Lets the user edit the title, summary and author of an SNSDOAInfo record passed in the Intent,
 * uploads the local images of the selected POA entries, and then posts the record with a JSON list
 * of those entries. A click on the toolbar button runs checkTextValidate, then preUpLoadPictures,
 * which counts the images into mPicNo, totalPic and step before a worker thread scales each one.
 * The worker hands each file to handleUpload, so httpUploadPic starts on the main thread. Each
 * finished or skipped image lowers mPicNo; at 0, upLoadDOASNSData builds the JSON through
 * getAllPAOAStr and adapter, and mHandler opens the share page with the server's URL.
 */
package com.dorletix.android.dorletix.ui.sns;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.CacheDirUtil;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.corerest.utils.GsonUtil;
import com.dorletix.android.libshijiebang.Handler.SNSUpLoadHandler;
import com.dorletix.android.libshijiebang.Handler.UploadHanlder;
import com.dorletix.android.libshijiebang.dailog.UpLoadProgressDialog;
import com.dorletix.android.libshijiebang.events.NotifySNSSharedEvent;
import com.dorletix.android.libshijiebang.pojo.sns.SNSDOAInfo;
import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo;
import com.dorletix.android.libshijiebang.pojo.sns.SNSUpLoadResult;
import com.dorletix.android.libshijiebang.pojo.sns.SNSUpdatePOA;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.utils.ToolBarUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperSNSActivity;
import com.dorletix.android.dorletix.ui.sns.util.UploadBitmapUtil;
import com.dorletix.android.dorletix.utils.ErrorUtil;
import com.dorletix.android.dorletixBase.util.BitmapUtils;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.dorletixBase.utils.SJBToastUtil;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.utils.AcitvityHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分享编辑页
 */
public class SNSEditHomeActivity extends BaseActivity implements View.OnClickListener {

    private EditText etFeel;

    private EditText etTitle;

    private EditText etAuthor;
    private ImageView ivBg;
    private TextView tvDistance;

    private Button btnRight;


    private static final String TAG_POAS_INFO = "poas_info";
    private static final String TAG_DOA_INFO = "doa_info";
    private SNSDOAInfo mSNSDOAInfo;
    /**
     * POA entries taken from the Intent record; only entries whose getStatus is true take part in
     * the upload and the JSON.
     */
    private ArrayList<SNSPOAInfo> mPOAList = new ArrayList<SNSPOAInfo>();
    /**
     * Entries serialized by getAllPAOAStr. As a field it keeps entries from earlier clicks, which
     * is why that method checks contains before adding.
     */
    private ArrayList<SNSUpdatePOA> mUpPoaDataList = new ArrayList<SNSUpdatePOA>();
    private UpLoadProgressDialog upLoadProgressDialog;
    ArrayList<SNSPOAInfo.ImageDesInfo> mNeedUpdatas; // 上传图片缓存
    /**
     * Pending image count shared between the worker thread and the upload callbacks. Counting and
     * decrementing run atomically, so the one that reaches 0 sends the DOA data exactly once.
     */
    private AtomicInteger mPicNo = new AtomicInteger(0);
    /**
     * Images queued since the last click; it is only the divisor for step and the test for sending
     * the data at once.
     */
    private int totalPic = 0;
    private final int TOTAO_PROGRESS = 100;
    private final int PIC_PROGRESS = 90; // 大约图片要额度progess

    /**
     * Progress built up from finished uploads; it is put back to 0 when the last image finishes.
     */
    private float mProgressCurrent;
    /**
     * Progress points per uploaded image, PIC_PROGRESS / totalPic; with 5 images each success adds
     * 18.
     */
    private float step;
    private final int UPLOAD_PIC_TIMEOUT = 50000;


    /**
     * Entry whose first image URL is passed to the share page; set in getAllPAOAStr.
     */
    private SNSUpdatePOA mFirstUpdateDoa;
    /**
     * Absolute path of the cache directory that holds the scaled JPEG files before upload.
     */
    private String imgUploadFilePath;
    private static final String TMEP = "sns_temp";
    /**
     * Screen size read in onCreate; getScaleImageFilePath and upLoadPicture use it to bound image
     * size.
     */
    private static int SCREEN_WIDTH;//屏幕宽度
    private static int SCREEN_HEIGHT;//屏幕高度

    /**
     * 最终sns 数据上传结果处理
     **/
    private SNSUpLoadHandler mHandler = new SNSUpLoadHandler() {

        float oldProgress = 0;

        // Shows upload progress only once at least 10% is written, adding a tenth of the fraction
        // as points and capping at TOTAO_PROGRESS. Example: dialog at 90, 50 of 100 bytes written
        // gives rate 0.5, addProgress 5, so 95; under 10 bytes nothing changes.
        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            super.onProgress(bytesWritten, totalSize);
            float rate = bytesWritten * 1.0f / totalSize;
            float addRate = rate - oldProgress;
            if (rate >= 0.1f) {
                int addProgress = (int) (10.0f * addRate);
                int currProgress = upLoadProgressDialog.getProgress();
                int progress = currProgress + addProgress;
                if (progress > TOTAO_PROGRESS) {
                    progress = TOTAO_PROGRESS;
                }
                upLoadProgressDialog.setProgress(progress);
            }
        }

        @Override
        public void onUpLoadSuccess(SNSUpLoadResult mResult) {
            // Announces the new share on the EventBus, waits one second, closes the progress
            // dialog and opens the share page with the URL from the result.
            super.onUpLoadSuccess(mResult);
            try {
                EventBus.getDefault().post(new NotifySNSSharedEvent());
                Thread.sleep(1000L);
                cancelAllRequests();
                String imageUrl = null;
                // mFirstUpdateDoa is null when no selected entry had images; the catch then leaves
                // imageUrl null, and the share page is still opened.
                try {
                    imageUrl = mFirstUpdateDoa.images.get(0).url;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Logger2.e("title = %s", mSNSDOAInfo.title);
                Logger2.e("title = %s", mSNSDOAInfo.title);
                Logger2.e("mSNSDOAInfo.summary = %s", mSNSDOAInfo.summary);
                Logger2.e("imageUrl = %s", imageUrl);
                HelperSNSActivity.launchToShare(SNSEditHomeActivity.this, mResult.url,
                        mSNSDOAInfo.title, mSNSDOAInfo.summary, imageUrl);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Any failure of the final data upload closes the dialog and asks the user to retry;
            // the images already uploaded keep their stored URLs.
            super.onFailure(error, content);
            cancelAllRequests();
            ToastUtils.show(SNSEditHomeActivity.this, "分享失败，请重试");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Logger2.e("%s", " onCreate ");

        // Stored in static fields, so every instance shares the last measured size.
        SCREEN_WIDTH = DensityUtils.getScreenWidth(this);
        SCREEN_HEIGHT = DensityUtils.getScreenHeight(this);

        Logger2.e("onCreate = %s", "onCreate");
        //缓存区域
        try {
            // The scaled images need this directory. If it cannot be created, the activity
            // finishes and returns before getIntentData, so no record is loaded.
            imgUploadFilePath = CacheDirUtil.getStorageFile(this, TMEP).getAbsolutePath();
            FileUtils.createDirectory(imgUploadFilePath);

            Logger2.d("%s", " img path " + imgUploadFilePath);

        } catch (Exception e) {
            e.printStackTrace();
            SJBToastUtil.show("sdcard error");
            finish();
            return;
        }

        getIntentData();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sns_edit_home);
        hideActionBar();
    }


    @Override
    protected void setupViews() {
        // The custom toolbar button is labelled as preview; its click goes to onClick and starts
        // validation and upload.
        ToolBarUtils.setFinish(this, this);
        ToolBarUtils.setTiltle(this, "编辑分享页面");
        etAuthor = v(R.id.etAuther);
        etFeel = v(R.id.etFeel);
        etTitle = v(R.id.etTitle);

        btnRight = v(R.id.btnCustom);
        tvDistance = v(R.id.tvDistance);

        btnRight.setText("预览");

        btnRight.setVisibility(View.VISIBLE);


        ivBg = v(R.id.ivBg);

        btnRight.setOnClickListener(this);
    }


    /**
     * 读取传入的DOA 数据
     **/
    private void getIntentData() {
        SNSDOAInfo temSNSDOAInfo = getIntent().getParcelableExtra(TAG_DOA_INFO);
        // Only a non-null record replaces mSNSDOAInfo and fills the views.
        if (temSNSDOAInfo != null) {
            mSNSDOAInfo = temSNSDOAInfo;
            fillContent();
        }
        ArrayList mTepPOAs = mSNSDOAInfo.poas;
        // mPOAList stays empty unless the list passes isListMoreOne.
        if (CollectionUtil.isListMoreOne(mTepPOAs)) {
            mPOAList = mTepPOAs;
        }
    }

    /**
     * 填充编辑页面的内容板块
     **/
    private void fillContent() {
        etTitle.setText(mSNSDOAInfo.title);
        etFeel.setText(mSNSDOAInfo.summary);
        etAuthor.setText(mSNSDOAInfo.nick);
        if (!StringUtils.isEmpty(mSNSDOAInfo.title)) {

            // Puts the cursor at the end of the title, but never beyond position 20; a
            // 35-character title gets the cursor at 20.
            int length = Math.min(mSNSDOAInfo.title.length(), 20);
            etTitle.setSelection(length);
        }

        // The distance is turned into text by concatenation, so a numeric value shows as written,
        // for example 12.5 becomes "12.5".
        tvDistance.setText(getString(R.string.share_edit_home_distance, mSNSDOAInfo.poiTitle, mSNSDOAInfo.distance + ""));


        Logger2.d("%s", "iv cover " + mSNSDOAInfo.cover);
        PicassoUtils.setPicassoDefault(ivBg, mSNSDOAInfo.cover, R.color.trans);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCustom:

                // Upload starts only when the three fields pass validation; on failure a toast has
                // already been shown.
                if (checkTextValidate()) {

                    preUpLoadPictures();
                }

                break;

            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks title, summary and author in that order and stops at the first empty one with a
     * toast. Only when all three have text are they copied into mSNSDOAInfo, which the JSON and
     * upload then read.
     */
    private boolean checkTextValidate() {
        boolean isValidated = false;

        if (!valiEditTextStr(etTitle)) {
            ToastUtils.show(SNSEditHomeActivity.this, "标题不能为空");
        } else if (!valiEditTextStr(etFeel)) {
            ToastUtils.show(SNSEditHomeActivity.this, "标题不能为空");
        } else if (!valiEditTextStr(etAuthor)) {
            ToastUtils.show(SNSEditHomeActivity.this, "分享者不能为空");
        } else {

            mSNSDOAInfo.title = getETString(etTitle);
            mSNSDOAInfo.nick = getETString(etAuthor);
            mSNSDOAInfo.summary = getETString(etFeel);

            isValidated = true;
        }
        return isValidated;
    }

    private boolean valiEditTextStr(EditText mEdit) {
        String str = getETString(mEdit);
        return !StringUtils.isEmpty(str);
    }

    /**
     * Returns the raw text; whether spaces alone count as empty is left to StringUtils.isEmpty in
     * valiEditTextStr.
     */
    private String getETString(EditText mEdit) {
        return mEdit.getText().toString();

    }


    private void preUpLoadPictures() {
        // Counters and the image list start fresh on each click, so a second try counts only what
        // it queues.
        mNeedUpdatas = new ArrayList<SNSPOAInfo.ImageDesInfo>(); // 当POI 全部没有照片时候直接上传数据
        mPicNo.set(0);
        totalPic = 0;
        // Without a network nothing is queued and only a toast is shown; the dialog is not opened,
        // which upLoadDOASNSData needs.
        if (NetworkUtils.isNetworkConnected(SNSEditHomeActivity.this)) {
            upLoadProgressDialog = UpLoadProgressDialog.INSTANCE.show(SNSEditHomeActivity.this);

            //遍历pois
            if (CollectionUtil.isListMoreOne(mPOAList)) {
                int size = mPOAList.size();
                for (int i = 0; i < size; i++) {
                    SNSPOAInfo mPoaInfo = mPOAList.get(i);
                    // Only selected entries contribute images; unselected ones are still read by
                    // getAllPAOAStr but skipped there too.
                    if (mPoaInfo.getStatus()) {  // 注意上传图片后需要修改数据本身的

                        if (CollectionUtil.isListMoreOne(mPoaInfo.LocalImages)) {
                            upLoadPOAPics(mPoaInfo.LocalImages, mNeedUpdatas);
                        }
                    }
                }
            }

            if (CollectionUtil.isListMoreOne(mNeedUpdatas)) { // 上传全部POI 内的照片数据并将结果保存到本地

                // All images are queued and mPicNo holds the full count before this thread starts,
                // so no decrement can reach 0 while images remain uncounted.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mNeedUpdatas.size(); i++) {
                            upLoadPicture(mNeedUpdatas.get(i));
                        }
                    }
                }).start();


            }


            // With no local images to upload, the DOA data is sent at once. Otherwise it is sent
            // by the last image uploaded or skipped.
            if (totalPic == 0) { // no pic nead reflush progress
                upLoadDOASNSData();
            }

        } else { // 网络不可用
            ToastUtils.show(SNSEditHomeActivity.this, getString(R.string.error_sns_upload));
        }

    }

    /**
     * 统计待上传图片并计算每张图片的进度步长
     **/
    private synchronized void upLoadPOAPics(ArrayList<SNSPOAInfo.ImageDesInfo> mImages, ArrayList<SNSPOAInfo.ImageDesInfo> mNeedUpdatas) {
        // Synchronized with upLoadDOASNSData. Step is worked out again after each list. Example:
        // lists of 3 and 2 give step 30, then totalPic 5 and step 18; only the last value is used.
        if (CollectionUtil.isListMoreOne(mImages)) {
            int size = mImages.size();
            mPicNo.addAndGet(size);

            totalPic += size;
            step = (float) PIC_PROGRESS / totalPic;
            Logger2.i("%s", " totalPic " + totalPic + " step " + step);
            mNeedUpdatas.addAll(mImages);

        }
    }

    /**
     * 取消全部请求,
     **/
    private void cancelAllRequests() {
        dismissDialog();

    }

    private void dismissDialog() {
        // Safe to call when no upload was started, because the dialog may still be null.
        if (upLoadProgressDialog != null && upLoadProgressDialog.isShow()) {
            upLoadProgressDialog.dismiss();
        }
    }

    /**
     * 缩小至适合屏幕宽度
     **/
    private String getScaleImageFilePath(Bitmap mBitmap, String filePath) {
        // Returns the absolute path of a JPEG in the cache directory, or an empty string when the
        // bitmap is null. The name comes from the caller, so the same source image maps to the
        // same file.
        String fileName;
        Logger2.d("%s", "scale path " + imgUploadFilePath + File.separator + filePath);
        File f = new File(imgUploadFilePath + File.separator + filePath);
        try {


            // 检查是否存在,
            if (f.exists()) {

                // An existing file is reused as it is and the given bitmap is ignored, so an image
                // scaled on an earlier try is not written again.
                if (!f.isDirectory()) { // 存在直接返回
                    Logger2.d("%s", "has exites  " + filePath);
                    return f.getAbsolutePath();

                } else { // 是目录则删除
                    // File.delete removes only an empty directory; a non-empty one stays, and the
                    // later write fails.
                    f.delete();
                }


            }

            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //开始进行压缩

        //宽高比
        int imgWidth = mBitmap.getWidth();
        int imgHeight = mBitmap.getHeight();

        // Height-to-width ratio used to keep the shape when one side is reduced; a 2000x1500 image
        // gives 0.75.
        float scale = (float) imgHeight / imgWidth;

        int max = imgWidth > imgHeight ? imgWidth : imgHeight;

        // Width is the longer side (a square counts as width) and exceeds the screen: width
        // becomes SCREEN_WIDTH. Example: 2000x1500 on a 1080 screen gives 1080x810.
        if (max == imgWidth && imgWidth > SCREEN_WIDTH){ // 是否超出允许宽度
            Float floatValue=SCREEN_WIDTH*scale;
            int scaledheight=floatValue.intValue();

            mBitmap= resizeImage(mBitmap,SCREEN_WIDTH,scaledheight);


        } else if (max==imgHeight && imgHeight>SCREEN_HEIGHT){ // 高度

            // Height is the longer side and exceeds the screen: height becomes SCREEN_HEIGHT.
            // Example: 1500x3000 on a 1920-high screen gives scale 2.0 and 960x1920.
            Float floatValue=SCREEN_HEIGHT/scale;
            int scaledwidth=floatValue.intValue();

            mBitmap= resizeImage(mBitmap,scaledwidth,SCREEN_HEIGHT);

        }


        if (mBitmap==null){
            fileName="";
        } else {
            Logger2.i("%s","after img width "+mBitmap.getWidth()+" mBitmap "+mBitmap.getHeight());
            // Written as JPEG at quality 70 into the file opened above; an image within the screen
            // bounds is still re-encoded.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fOut);


            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


            fileName = f.getAbsolutePath();
        }




        return fileName;


    }

    /**
     * 缩放图片
     */
    public Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        // Scales each axis on its own, so the caller must pass a target that keeps the ratio.
        // Example: 2000x1500 to 1080x810 uses 0.54 on both axes.
        if (bitmap == null)
            return null;

        Bitmap BitmapOrg = bitmap;

        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on (the last argument), giving smoother output when shrinking.
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);

        return resizedBitmap;
    }

    /**
     * 清空临时缓存数据
     */
    private void clearTemp() {
        // Deletes the scaled files off the main thread after the activity is destroyed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.clearDirectory(imgUploadFilePath);
            }
        }).start();

    }

    /**
     * Runs on the main thread through handleUpload and sends one scaled file. Success records the
     * server URL for adapter and moves the shared counters; failure closes the dialog.
     */
    private void httpUploadPic(final SNSPOAInfo.ImageDesInfo mImage, String path) {
        File pathFile = new File(path);
        Logger2.i("%s", "final img path " + path);
        DorletixApiService.getInstance().upLoadDate(this, pathFile, new UploadHanlder() {


            float oldProgress = 0;

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onUpLoadSuccess(String url) {
                // 新返回的数据直接保存到本地,

                mImage.url = url;

                // Keyed by the local file path, so adapter can find the server URL later and a
                // later upload can reuse it.
                PrefsManager.getInstance(getThisActivity(), "imageUrl").save(mImage.mAssetUrl, url);

                // Each successful upload, like each image skipped in upLoadPicture, takes one off the
                // pending count set in upLoadPOAPics, and only the one that brings it to 0 sends the
                // DOA data. A failed upload never decrements it, so after any failure the data is
                // not sent.
                mPicNo.decrementAndGet();// 上传成功  最后一个img 上传成功后及开始刷新数据
                if (mPicNo.get() == 0) { // 最后一个请求上传完毕后上传全部数据
                    Logger2.i("%s", " final update all data");
                    mProgressCurrent = 0;
                    upLoadDOASNSData();
                } else { // 更新进度条
                    // A non-final success advances the bar by step; with 5 images the bar shows 72
                    // after four, and the last sets it to PIC_PROGRESS.
                    mProgressCurrent += step;
                    upLoadProgressDialog.setProgress((int) mProgressCurrent);
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Reports the error, then shows the server message when it is a DorletixException,
                // otherwise a general one.
                ErrorUtil.report(this.getClass(), error, content);
                if (error instanceof DorletixException) {
                    DorletixException exception = (DorletixException) error;
                    ToastUtils.show(getThisActivity(), exception.getMessage());
                } else {
                    ToastUtils.show(getThisActivity(), "上传失败");
                }

                // Closing the dialog does not stop the other uploads; their callbacks still run.
                cancelAllRequests();

            }


        });
    }


    /**
     * Made with the no-argument constructor while the activity is built, so it runs on the main
     * thread; the worker in preUpLoadPictures uses it to start each HTTP upload there.
     */
    private Handler handleUpload = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SnsUploadBean bean = (SnsUploadBean) msg.obj;
            httpUploadPic(bean.mImageDesInfo, bean.path);

        }
    };

    /**
     * Message payload linking an image record to the scaled file path sent for it.
     */
    class SnsUploadBean {
        public SNSPOAInfo.ImageDesInfo mImageDesInfo;
        public String path;
    }

    /**
     * 上传单独img
     */
    private void upLoadPicture(final SNSPOAInfo.ImageDesInfo mImage) {
        // Runs on the worker thread. A missing source file, or one that gives no bitmap, is
        // counted through skipPicture so the final data upload can still start.
        if (FileUtils.fileExists(mImage.mAssetUrl)) {
            //原始的bitmap 转为SCREEN  宽度
            Bitmap scacleBitmap= UploadBitmapUtil.getBitmapByPath(mImage.mAssetUrl,SCREEN_WIDTH,SCREEN_HEIGHT);

            if (scacleBitmap!=null){
                Logger2.d("%s","scacle img width "+scacleBitmap.getWidth()+" height "+scacleBitmap.getHeight());

                // The image is turned by its EXIF orientation, then written under the hash of its
                // local path plus ".jpg", so repeated tries reuse one file.
                String path=getScaleImageFilePath(BitmapUtils.rotateByExif(scacleBitmap,mImage.mAssetUrl),mImage.mAssetUrl.hashCode()+".jpg");

                // Decoding and scaling stay on the worker thread; only the upload is handed to the
                // main thread.
                Message msg=handleUpload.obtainMessage();
                SnsUploadBean bean=new SnsUploadBean();
                bean.path=path;
                bean.mImageDesInfo=mImage;
                msg.obj=bean;
                msg.sendToTarget();

            } else {
                Logger2.e("%s","impossible  file not exites  "+mImage.mAssetUrl);
                skipPicture();
            }

        } else {
            Logger2.e("%s","skip file not exites   "+mImage.mAssetUrl);
            skipPicture();
        }

    }

    /**
     * An image that is missing or cannot be read is left out: it takes one off the pending count on
     * the main thread, and when it was the last one the DOA data is sent.
     */
    private void skipPicture() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPicNo.decrementAndGet() == 0) {
                    upLoadDOASNSData();
                }
            }
        });
    }

    /**
     * 组装全部POA 数据的json
     */
    public String getAllPAOAStr() {


        for (SNSPOAInfo snspoaInfo : mPOAList) {
            // Integer.valueOf throws NumberFormatException for a non-numeric poaID, which stops
            // the whole data upload.
            int pid = Integer.valueOf(snspoaInfo.poaID);
            SNSUpdatePOA mUpPOA = new SNSUpdatePOA();
            mUpPOA.pid = pid;
            // 考虑到同种poi  ,
            Logger2.e("SNSPOAInfo -->isSelected %s", snspoaInfo.getStatus());

            // Unselected entries are left out; the contains check uses SNSUpdatePOA.equals to tell
            // whether the entry is already listed.
            if (snspoaInfo.getStatus() && !mUpPoaDataList.contains(mUpPOA)) {
                adapter(mUpPOA, snspoaInfo);
                if (CollectionUtil.isListMoreOne(mUpPOA.images)) {
                    // Overwritten by each later entry with images, so it ends as the last such
                    // entry in mPOAList order.
                    mFirstUpdateDoa = mUpPOA;
                }
                mUpPoaDataList.add(mUpPOA);
            }
        }
        // The TypeToken gives Gson the full List<SNSUpdatePOA> type for serializing the list.
        Type listType = new TypeToken<List<SNSUpdatePOA>>() {
        }.getType();
        String listJson = GsonUtil.getInstance().getGson().toJson(mUpPoaDataList, listType);

        return listJson;
    }

    /**
     * Gson 适配,
     **/
    private void adapter(SNSUpdatePOA upDoa, SNSPOAInfo mSnsPoa) {
        ArrayList<SNSUpdatePOA.ImageInfo> mUpImages = new ArrayList<SNSUpdatePOA.ImageInfo>();
        // Builds the server image list from mTotalImages: a local image (type 0) takes the URL
        // stored after its upload, an image with no local path that is selected (type 1) keeps its
        // server URL.
        for (SNSPOAInfo.ImageDesInfo desInfo : mSnsPoa.mTotalImages) {
            SNSUpdatePOA.ImageInfo mUpImage = new SNSUpdatePOA.ImageInfo();
            // A blank summary is set to "" on the source record too, so the JSON never carries a
            // null summary.
            if (!StringUtils.isEmpty(desInfo.mAssetUrl)) {  // 本地  照片无网址,
                mUpImage.type = 0;

                if (StringUtils.isEmpty(desInfo.summary)) {
                    desInfo.summary = "";
                }
                mUpImage.summary = desInfo.summary;


                // Gives "" when the image was skipped or its upload failed, and the check below
                // then drops it.
                String url = PrefsManager.getInstance(SNSEditHomeActivity.this, "imageUrl").getString(desInfo.mAssetUrl, "");
                mUpImage.url = url;


            } else if (StringUtils.isEmpty(desInfo.mAssetUrl) && desInfo.getStatus()) { //重复上传
                mUpImage.type = 1;
                mUpImage.summary = desInfo.summary;
                mUpImage.url = desInfo.url;

            }

            // Only images with a URL are sent; an entry whose images all lack one gets an empty
            // list.
            if (!StringUtils.isEmpty(mUpImage.url)) {// 存在网址
                mUpImages.add(mUpImage);

            }


        }

        upDoa.images = mUpImages;

    }


    /**
     * 上传全部sns 数据
     **/
    private synchronized void upLoadDOASNSData() {

        // Called only after preUpLoadPictures has shown the dialog, so it is not null here. The
        // bar jumps to PIC_PROGRESS; the remaining 10 points come from mHandler.onProgress.
        if (upLoadProgressDialog.isShow()) { // 调整最后进度
            upLoadProgressDialog.setProgress(PIC_PROGRESS);

        }
        String jsonStr = getAllPAOAStr();
        // Sends the edited text and the JSON; the result arrives in mHandler, which opens the
        // share page or shows the error.
        DorletixApiService.getInstance().upLoadDOAData(this, mSNSDOAInfo.tid, mSNSDOAInfo.did,
                mSNSDOAInfo.doa_no, mSNSDOAInfo.sid, mSNSDOAInfo.nick, mSNSDOAInfo.title,
                mSNSDOAInfo.summary, jsonStr, mHandler);


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only a hint to the runtime; the JVM may ignore it.
        System.gc();
    }

    public static void lanuch(Context mContext, SNSDOAInfo mDoaInfo) {
        // The record goes under TAG_DOA_INFO, the key getIntentData reads.
        Intent mIntent = new Intent(mContext, SNSEditHomeActivity.class);
        mIntent.putExtra(TAG_DOA_INFO, mDoaInfo);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger2.d("%s", "onDestroy");
        // Closes the dialog so it is not left open after the activity is gone, then clears the
        // scaled files in the cache directory.
        cancelAllRequests();
        clearTemp();
    }

    @Override
    public void finish() {
        super.finish();

        // Runs on every finish, including the back button and the storage failure in onCreate.
        AcitvityHelper.exitRight(this);
    }


}
