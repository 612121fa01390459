/*
 * Collects a feedback text and a phone number, optionally with one image, and submits them through
 * ApiClient. An image can arrive through start's intent extra or later from PhotoPicker via
 * onActivityResult; either way imageUri is set, and showImagePreview swaps the add button for the
 * preview and delete views. Tapping send validates both fields, shows the wait overlay, and then
 * either uploads the image first or goes straight to sendFeedback. The upload result returns as an
 * ImageUploadEvent to onEventMainThread, which calls sendFeedback with the url; the request
 * callbacks hide the overlay and close the screen on success.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.UserAgentHelper;
import com.dorletix.android.libshijiebang.analytics.AccountValidator;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.imageupload.ImImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;

import java.io.File;

/**
 * 意见反馈
 */
public class FeedBackActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for a local image file path; start writes it and onCreate reads it back.
     */
    public static final String TAG_IMG_PATH = "TAG_IMG_PATH";
    private EditText feedbackContentEdit;
    private EditText emailEdit;
    private Button actionBarButton;
    private String feedBackContent;
    private View addImageView;
    private String email;
    private View deleteImageView;
    private ImageView showImageView;
    private ImageView loadingProgress;
    private View waitProgress;
    /**
     * The attached image, or null for none. onCreate and onActivityResult set it and the delete
     * icon clears it; a non-null value at send time triggers an upload.
     */
    private Uri imageUri;
    TextWatcher hintWatcher = new TextWatcher() {
        private CharSequence textBefore;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            textBefore = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 修改前内容为空时，恢复 tag 中保存的提示
            if (textBefore.length() <= 0) {
                EditText text = (EditText) s;
                text.setHint(text.getTag().toString());
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Launches the screen with a preloaded image; a null or empty path opens it with no
     * attachment, since onCreate skips the preview in both cases.
     */
    public static void start(Activity from,String path){
        Intent i = new Intent();
        i.putExtra(FeedBackActivity.TAG_IMG_PATH,path);
        i.setClass(from,FeedBackActivity.class);
        from.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the views already bound by setUpSendButton and initViews. If any of them is still null
        // here, the listener calls throw NullPointerException.
        setClickListeners();

        String path = getIntent().getStringExtra(TAG_IMG_PATH);
        if (!TextUtils.isEmpty(path)){
            // This file Uri is what the send branch later hands to FileUtils.getFilePathFromUri to
            // get the upload path.
            imageUri = Uri.fromFile(new File(path));
            showImagePreview();
        }
    }


    @Override
    public boolean isScreenShotEnabled() {
        return false;
    }

    /**
     * Places a right-aligned "发送" button as the action bar's custom view; onClick recognises it by
     * R.id.btn_action_bar_right.
     */
    private void setUpSendButton() {
        View v = LayoutInflater.from(this).inflate(R.layout.action_bar_right_button, null);
        actionBarButton = (Button) ViewUtils.findView(v, R.id.btn_action_bar_right);
        actionBarButton.setText("发送");
        ActionBar.LayoutParams lp = new  ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER|Gravity.RIGHT);
        getSupportActionBar().setCustomView(v,lp);
        // setDisplayOptions with a single flag replaces all display options, so only the
        // custom-view flag stays set.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(v);

    }

    private void setClickListeners() {
        actionBarButton.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        showImageView.setOnClickListener(this);


    }
    @Override
    protected void initViews() {
        feedbackContentEdit = (EditText) findView(R.id.et_feed_back_content);
        emailEdit = (EditText) findView(R.id.et_feed_back_emial);
        addImageView = findView(R.id.tvAddImg);
        deleteImageView = findView(R.id.ivDeleteImg);
        showImageView = (ImageView) findView(R.id.ivShowImg);
        loadingProgress = (ImageView) findView(R.id.pbLoading);
        waitProgress = findView(R.id.pbWait);
        // Starting state is no preview, no delete icon and only the add button. onClick and
        // showImagePreview keep these three views switching together.
        waitProgress.setVisibility(View.GONE);
        showImageView.setVisibility(View.GONE);
        deleteImageView.setVisibility(View.GONE);
        findView(R.id.tvDeleteImgWord).setVisibility(View.GONE);
        addImageView.setVisibility(View.VISIBLE);
        setTitleText(getString(R.string.page_feed_back));

        // If the signed-in user has a mobile number, it is prefilled into the contact field, which
        // isPhoneValid later checks.
        String phone = UserInfo.getUserInfo().mobile;
        if (!TextUtils.isEmpty(phone)) {
            emailEdit.setText(phone);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_feed_back);
        setUpSendButton();

    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvAddImg) {
            PhotoPicker.showChangePhotoDialog(this);
        } else if (id == R.id.ivDeleteImg) {
            // Clearing imageUri makes the next send skip the upload and call sendFeedback with an
            // empty url; the views return to the starting layout from initViews.
            imageUri = null;
            showImageView.setVisibility(View.GONE);
            deleteImageView.setVisibility(View.GONE);
            findView(R.id.tvDeleteImgWord).setVisibility(View.GONE);
            addImageView.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_action_bar_right) {
            // Read fresh from the field on every tap, so the wrapping done in sendFeedback never
            // stacks up across retries.
            feedBackContent = feedbackContentEdit.getText().toString().trim();
            email = emailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(feedBackContent)) {
                ToastUtils.showShortToast("描述信息不能为空");
                return;
            }

            // isPhoneValid is true only when validatePhone returns null or an empty string.
            if (!isPhoneValid()) {
                ToastUtils.showShortToast("请输入正确的手机号");
                return;
            }

            // The overlay stays up until a request callback, the no-network branch or an upload
            // event with progress -1 hides it.
            waitProgress.setVisibility(View.VISIBLE);
            // The background is cast to AnimationDrawable, so pbLoading's background in the layout
            // must be an animation drawable, or this throws ClassCastException.
            AnimationDrawable drawable = (AnimationDrawable) loadingProgress.getBackground();
            drawable.start();

            // With an image attached, sending waits for the upload. The resulting url comes back
            // through onEventMainThread, which then calls sendFeedback. The entrance type 1004 set
            // here must match the one checked there.
            if (imageUri !=null) {
                ImageUploader imageUploader = ImageUploader.getInstance();
                ImImageDesInfo imageDesInfo = new ImImageDesInfo();
                // The uploader takes a file path rather than the Uri, so the Uri is converted
                // first.
                imageDesInfo.mAssetUrl = FileUtils.getFilePathFromUri(imageUri);
                ImageUploader.init(this);
                imageUploader.setEntranceType(ImageUploader.TYPE_DEFAULT_V2_FEEDBACK);
                imageUploader.upLoadPictures(imageDesInfo);
            }else{
                // An empty url takes the text-only format branch in sendFeedback.
                sendFeedback("");
            }
        }
    }

    /**
     * 检查手机号是否合法
     */
    private boolean isPhoneValid() {

        return TextUtils.isEmpty(AccountValidator.validatePhone(emailEdit.getText().toString()));
    }

    /**
     * Wraps the text into one string, with the image url when it is non-empty plus the user agent,
     * then submits it with the contact value. For example, text "app crashes" and url "u" give
     * "feedBackContent:app crashes, imageUrl:u, userAgent:…". When offline, it hides the overlay
     * and shows a toast without sending, which leaves the screen open for another tap.
     */
    private void sendFeedback(String url) {
        if (NetworkUtils.isConnected(this)) {
            if (url!=null && !url.isEmpty()){
                feedBackContent = String.format("feedBackContent:%s, imageUrl:%s, userAgent:%s",feedBackContent,url,UserAgentHelper.buildUserAgent());
            }else{
                feedBackContent = String.format("feedBackContent:%s, userAgent:%s",feedBackContent,UserAgentHelper.buildUserAgent());
            }
            Logger2.debug("msg = "+feedBackContent);
            // The request is asynchronous. Both callbacks hide the overlay, but only success
            // closes the screen, so after a failure the typed text is still there for a retry.
            ApiClient.getInstance().submitFeedback(this, feedBackContent, email, new TextResponseHandler() {

                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
                    waitProgress.setVisibility(View.GONE);
                    ToastUtils.showShortToast(FeedBackActivity.this, "反馈发送失败");
                }

                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                    waitProgress.setVisibility(View.GONE);
                    ToastUtils.showShortToast(FeedBackActivity.this, "反馈发送成功");
                    FeedBackActivity.this.finish();
                }
            });
        } else {
            waitProgress.setVisibility(View.GONE);
            ToastUtils.showShortToast(this, "无法连接网络，请稍后重试");
        }
    }

    public void onEventMainThread(ImageUploadEvent event){
        // Every event of entrance type 1004 submits, whatever its progress, so sendFeedback has to
        // cope with a null or empty url.
        if(event.entranceType == ImageUploader.TYPE_DEFAULT_V2_FEEDBACK){
            sendFeedback(event.url);
        }
        // This check is independent of the entrance-type check above, so progress -1 hides the
        // overlay for any upload event that reaches this screen.
        if (event.progress == -1){
            waitProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the current attachment untouched.
        if (resultCode == Activity.RESULT_OK) {
            // A gallery pick delivers its Uri in data; when data is null, imageUri keeps its
            // previous value.
            if (requestCode == PhotoPicker.REQUEST_GALLERY && data != null)  // 图片库选择
            {
                imageUri = data.getData();
            } else if (requestCode == PhotoPicker.REQUEST_CAMERA)   //拍照回来
            {
                // A camera result carries no Uri here; the picture is expected at
                // PhotoPicker.tempImagePath under external storage, the same path PhotoPicker must
                // use when it launches the camera.
                imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + PhotoPicker.tempImagePath));
            }
            if (imageUri != null) {
                showImagePreview();
            }
        }
        // The superclass still receives every result, including request codes this screen doesn't
        // handle.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Shows the preview, the delete icon and its caption, and hides the add button. imageUri must
     * be non-null because toString is called on it; both callers ensure this.
     */
    private void showImagePreview() {

        showImageView.setVisibility(View.VISIBLE);
        deleteImageView.setVisibility(View.VISIBLE);
        findView(R.id.tvDeleteImgWord).setVisibility(View.VISIBLE);
        addImageView.setVisibility(View.GONE);
        PicassoUtils.setPicassoDefault(showImageView, imageUri.toString());
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
