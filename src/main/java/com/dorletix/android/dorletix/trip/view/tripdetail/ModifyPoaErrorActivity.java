/*
 * Collects an error report about one trip item, made of a required description, an optional email
 * and an optional picture, and submits it through TripApi. Confirming validates the form and
 * starts the loading animation. It then either uploads the picked image through ImageUploader or
 * submits straight away; an upload result comes back through onEvent, which passes its URL on.
 * submitFeedback stores that URL in imageUrl, looks up the public IP on a background executor and
 * hands it to submitHandler, which sends the request on the main thread. Success closes the
 * screen; failure only hides the loading view, so the user can retry.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;
import com.dorletix.android.libshijiebang.ui.PhotoPicker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.common.utils.NetworkUtils;

import java.io.File;

/**
 * 行程的某一天-有错点击的activity(有错改错界面)
 */

public class ModifyPoaErrorActivity extends ScreenShortBaseActivity implements View.OnClickListener {
    private EditText descriptionEdit;
    private EditText emailEdit;
    private ImageView imageView;
    private View loadingView;
    private View addImageView;
    private View deleteImageView;
    private Button confirmButton;
    /**
     * Picked image, set by onActivityResult and cleared by the delete button; when it is non-null,
     * confirm uploads it before submitting.
     */
    private Uri imageUri;
    private PoaDetailIntentModel poaDetail;
    /**
     * URL of the uploaded image, or null; written by submitFeedback and read by submitHandler,
     * whose message carries only the ident string.
     */
    private String imageUrl;
    /**
     * Passes the item under the key poaDetail, which onCreate reads back.
     */
    public static void start(Context context, PoaDetailIntentModel detail) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyPoaErrorActivity.class);
        intent.putExtra("poaDetail",detail);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later submit reads the trip id and pids from this, so the activity must be started
        // through start with a non-null detail.
        poaDetail = getIntent().getParcelableExtra("poaDetail");
        hideActionBar();
    }

    @Override
    protected void onInitViews() {
        setContentView(R.layout.activity_modify_poa_error);
    }

    @Override
    public boolean isEventBusEnabled() {
        // onEvent is where the upload result arrives, so this stays true while images go through
        // ImageUploader.
        return true;
    }

    @Override
    protected void onInitData() {
        View finishView = ViewUtils.findView(this, R.id.ivFinish);
        loadingView = ViewUtils.findView(this, R.id.pbLoading);
        // Hidden until a submit starts; confirm shows it again and either response hides it.
        loadingView.setVisibility(View.GONE);
        addImageView = ViewUtils.findView(this, R.id.tvAddImg);
        deleteImageView = ViewUtils.findView(this, R.id.ivDeleteImg);
        imageView = (ImageView) ViewUtils.findView(this, R.id.ivShowImg);
        confirmButton = (Button) ViewUtils.findView(this, R.id.btnConfirmCommit);
        descriptionEdit = (EditText) ViewUtils.findView(this, R.id.etDescriptionError);
        emailEdit = (EditText) ViewUtils.findView(this, R.id.etEmail);
        // Prefills the email from UserInfo when it holds a non-empty one; the user may still clear
        // it.
        if (!TextUtils.isEmpty(UserInfo.getUserInfo().getEmail())) {
            emailEdit.setText(UserInfo.getUserInfo().getEmail());
        }
        finishView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Initial state has no picture, so only the add control shows; onActivityResult and the
        // delete case toggle these same four views together.
        imageView.setVisibility(View.GONE);
        deleteImageView.setVisibility(View.GONE);
        ViewUtils.findView(this, R.id.tvDeleteImgWord).setVisibility(View.GONE);
        addImageView.setVisibility(View.VISIBLE);
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the button's look follows the text; the emptiness check on click is what
                // blocks an empty submit.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    confirmButton.setBackgroundResource(R.drawable.confirm_disable);
                    confirmButton.setTextColor(Color.GRAY);

                } else {
                    confirmButton.setBackgroundResource(R.drawable.bg_confirm_commit_poa_error);
                    confirmButton.setTextColor(Color.WHITE);
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Uri pickedUri = null;
            // 1: 相册, 2: 拍照
            if (requestCode == 1 && null != data) {
                pickedUri = data.getData();
            } else if (requestCode == 2) {
                // The camera branch does not use data and reads the file at
                // PhotoPicker.tempImagePath under external storage instead.
                pickedUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + PhotoPicker.tempImagePath));
            }
            if (pickedUri != null) {
                // A new pick replaces any earlier image, and the preview controls take the place
                // of the add control.
                imageUri = pickedUri;
                imageView.setVisibility(View.VISIBLE);
                deleteImageView.setVisibility(View.VISIBLE);
                ViewUtils.findView(this, R.id.tvDeleteImgWord).setVisibility(View.VISIBLE);
                addImageView.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(this, imageUri.toString(), imageView);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAddImg:
                PhotoPicker.showChangePhotoDialog(this);
                break;
            case R.id.ivDeleteImg:
                imageUri = null;
                imageView.setVisibility(View.GONE);
                deleteImageView.setVisibility(View.GONE);
                ViewUtils.findView(this, R.id.tvDeleteImgWord).setVisibility(View.GONE);
                addImageView.setVisibility(View.VISIBLE);
                break;
            case R.id.ivFinish:
                finish();
                break;
            case R.id.btnConfirmCommit:
                // A blank description blocks the submit; an empty email is allowed and later sent
                // as null, while a non-empty one must pass EmailUtils.isEmail.
                if (TextUtils.isEmpty(descriptionEdit.getText())) {
                    ToastUtils.showShortToast("描述信息不能为空");
                } else if (!TextUtils.isEmpty(emailEdit.getText().toString())&&!EmailUtils.isEmail(emailEdit.getText().toString())){
                    ToastUtils.showShortToast("邮箱不符合规则");
                }else{
                    // The cast on the next line requires pbLoading's background to be an
                    // AnimationDrawable.
                    loadingView.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) loadingView.getBackground()).start();
                    if (imageUri != null) {
                        ImageUploader imageUploader = ImageUploader.getInstance();
                        ImageDesInfo imageDesInfo = new ImageDesInfo();
                        imageDesInfo.mAssetUrl = FileUtils.getFilePathFromUri(imageUri);
                        ImageUploader.init(this);
                        // Entrance type 1 tags this upload; onEvent drops upload events that carry
                        // any other type.
                        imageUploader.setEntranceType(1);
                        imageUploader.upLoadPictures(imageDesInfo);
                    } else {
                        // Without an image the request is sent with a null image URL.
                        submitFeedback(null);
                    }
                }
                break;
        }
    }

    /**
     * Created on the main thread with the no-argument Handler constructor, so handleMessage runs
     * on that thread's looper and may touch views.
     */
    private Handler submitHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the string returned by NetworkUtils.fetchPublicIp in submitFeedback.
            String ident= (String) msg.obj;
            String email=TextUtils.isEmpty(emailEdit.getText().toString())?null:emailEdit.getText().toString();
            TripApi.getInstance().submitFeedback(ModifyPoaErrorActivity.this, poaDetail.getTripId(), poaDetail.poaUnit.getPids(), descriptionEdit.getText().toString(), email, imageUrl, ident, new TextResponseHandler() {
                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                    Log.i("poaerror", "success");
                    Toast.makeText(ModifyPoaErrorActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                    // finish is reached only on success; on failure the form keeps its content.
                    finish();
                }

                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable error) {
                    Log.i("poaerror", "fail");
                    Toast.makeText(ModifyPoaErrorActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    };

    private void submitFeedback(final String imageUrl) {
        this.imageUrl = imageUrl;
        // The lookup runs on AsyncTask's serial executor, off the main thread, and only its result
        // crosses back through the handler.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String ident = NetworkUtils.fetchPublicIp(0);
                Message message=submitHandler.obtainMessage();
                message.obj=ident;
                message.sendToTarget();
            }
        });
    }

    public void onEvent(ImageUploadEvent event) {
        // Upload events with any other entrance type are ignored.
        if (event.entranceType != 1) {
            return;
        }
        submitFeedback(event.url);
    }
}
