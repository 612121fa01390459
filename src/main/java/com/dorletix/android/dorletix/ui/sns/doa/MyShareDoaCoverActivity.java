/*
 * Edits the cover of a shared trip. The screen receives a ShareTripDOAMode as a Parcelable extra
 * and fills the title, date, distance, avatar and cover image from it. Tapping the cover opens
 * PhotoPicker, and onActivityResult stores the chosen gallery or camera image in the mode as a
 * local URI and path. The save menu item copies the edited title into the mode, posts an
 * ImageUploadEvent with progress 0 and starts TripShareUploader. Any menu selection closes the
 * screen.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.image.ImageLoaderProxy;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.libshijiebang.ui.PhotoPicker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.share.HintToast;
import com.dorletix.android.dorletix.ui.sns.share.ShareGuidePopup;
import com.dorletix.android.dorletix.ui.sns.share.TripShareUploader;
import com.dorletix.android.dorletixBase.widget.photoView.PhotoView;
import com.dorletix.android.dorletixBase.widget.photoView.listener.PhotoTapCallback;

import java.io.File;

import de.greenrobot.event.EventBus;

public class MyShareDoaCoverActivity extends ScreenShortBaseActivity {
    private static String doaModeExtraKey = "MyShareDoaCoverActivity share_tag_doaMode";
    private MenuItem saveMenuItem;
    private TextView tripTitleView;
    private EditText titleEdit;
    private PhotoView coverPhotoView;
    private ImageView headPointView;
    private ShareTripDOAMode shareMode;
    private TextView dateView;
    private TextView distanceView;

    public static void start(Context context, ShareTripDOAMode mode) {
        Intent i = new Intent();
        i.setClass(context, MyShareDoaCoverActivity.class);
        i.putExtra(doaModeExtraKey, mode);
        context.startActivity(i);
    }


    /**
     * Returns true only the first time it is asked for this trip and day.
     */
    private boolean shouldShowHint(Context context) {
        // The key joins the prefix, tripId and day as text; for example, tripId 12 and day 3 give
        // doa_cover_toast_hint123.
        String key = "doa_cover_toast_hint" +shareMode.tripId+shareMode.day;
        if( PrefsManager.getInstance(context, ShareGuidePopup.PREF_NAME).getBoolean(key,false) ) {
            return false;
        } else {
            // Writes the flag before returning true, so the first call for a key returns true and
            // later calls return false.
            PrefsManager.getInstance(context, ShareGuidePopup.PREF_NAME).putBoolean(key,true);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindMode fills views that initViews looks up, so those fields must be set before this
        // runs; a missing extra leaves the views unfilled.
        shareMode = getIntent().getParcelableExtra(doaModeExtraKey);
        if (shareMode != null) {
            bindMode(shareMode);
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_share_doa_cover);
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleEdit = (EditText) findView(R.id.et_share_doa_cover_title_edit);
        dateView = (TextView) findView(R.id.tv_share_doa_date);
        tripTitleView = (TextView) findView(R.id.tv_share_doa_trip_title);
        headPointView = (ImageView) findView(R.id.iv_headpoint);
        distanceView = (TextView) findView(R.id.tv_share_doa_distance);
        coverPhotoView = (PhotoView) findView(R.id.img_share_doa_home_bg);
        coverPhotoView.setOnPhotoTapListener(new PhotoTapCallback() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tapping anywhere on the cover starts a gallery pick, and the result comes back
                // in onActivityResult.
                PhotoPicker.startGalleryPick((Context) getActivityContext());
            }
        });
    }

    private void openMenu() {
        if( !shouldShowHint(getActivityContext()) ) {
            return ;
        }
        Toast toast = HintToast.makeToast(getActivityContext(), "点击替换图片");
        Toast toast2 = HintToast.makeToast(getActivityContext(), "点击替换文字");
        // The first hint sits 100 dp above the screen centre. The second sits at half the screen
        // height minus 170 dp below it: on a 1920 px screen at density 3, that is 960 − 510 = 450
        // px down.
        toast.setGravity(Gravity.CENTER, 0, -DensityUtils.dip2px(getActivityContext(), 100.0F));
        toast2.setGravity(Gravity.CENTER, 0, DensityUtils.getScreenHeight((Context) getActivityContext())/ 2  - DensityUtils.dip2px(getActivityContext(), 170.0F));
        toast.show();
        toast2.show();
    }

    private void bindMode(ShareTripDOAMode shareMode) {

        setTitleText(shareMode.doaLocation);

        titleEdit.setText(shareMode.coverTitle);
        // Places the cursor after the existing title so that typing appends to it.
        titleEdit.setSelection(titleEdit.getText().length());
        tripTitleView.setText(UserInfo.getUserInfo().nick + "的" + shareMode.lastCity + "之旅");
        dateView.setText(shareMode.date + "发布");
        // Divides distance by 1000 and shows it after the last city with a km suffix.
        distanceView.setText("分享自" + shareMode.lastCity + "\n距中国" + shareMode.distance / 1000 + "km");
        ImageLoaderProxy.getInstance().displayImage(this, UserInfo.getUserInfo().pic, headPointView);
        // A locally picked image takes priority over the server cover. The path is tested, but the
        // URI is what gets loaded.
        if (!TextUtils.isEmpty(shareMode.picLocalPath)) {
            ImageLoaderProxy.getInstance().displayImage(this, shareMode.picLocalUri, coverPhotoView);
        } else {
            ImageLoaderProxy.getInstance().displayImage(this, shareMode.coverPic, coverPhotoView);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_doa_poaselect, menu);
        // The first inflated item is renamed, and onOptionsItemSelected matches it by the id
        // action_doa_home_edit.
        saveMenuItem = menu.getItem(0);
        saveMenuItem.setTitle("保存");
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_doa_home_edit) {
            // The title is copied into the mode before the upload is created, so the upload
            // carries the edited text.
            shareMode.coverTitle = titleEdit.getText().toString();
            // Progress 0 tells the list screens that an upload started, which makes them show
            // guide card 2 and update the adapter.
            EventBus.getDefault().post(new ImageUploadEvent(shareMode.tripId, shareMode.day, 0));
            TripShareUploader.create(shareMode).startUpload();
        }
        // Runs for every menu item, so back or any other item closes the screen without uploading.
        this.finish();
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 1: picked from the gallery, 2: taken with the camera
            if (requestCode == 1 && data != null) {
                Uri uri = data.getData();
                shareMode.picLocalUri = uri.toString();
                // Gallery results give a content URI, so FileUtils converts it to a file path for
                // the upload.
                shareMode.picLocalPath = FileUtils.getFilePathFromUri(uri);
            } else if (requestCode == 2) {
                // The camera writes to a fixed temporary file under external storage, so the URI
                // and path are rebuilt from PhotoPicker.tempImagePath.
                File f = new File(Environment.getExternalStorageDirectory(), PhotoPicker.tempImagePath);
                Uri uri = Uri.fromFile(f);
                shareMode.picLocalUri = uri.toString();
                shareMode.picLocalPath = f.toString();
            }
            // If a gallery result arrived with no data, picLocalPath keeps its earlier value, and
            // the cover shows either that image or the server cover.
            if (!TextUtils.isEmpty(shareMode.picLocalPath)) {
                ImageLoaderProxy.getInstance().displayImage(this, shareMode.picLocalUri, coverPhotoView);
            } else {
                ImageLoaderProxy.getInstance().displayImage(this, shareMode.coverPic, coverPhotoView);
            }
            // Static flag on ShareDOAPOAListActivity, cleared only after a successful pick.
            ShareDOAPOAListActivity.shareTextEnabled = false;
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }


    public void onEvent(ImageUploadEvent imageUploadEvent) {
    }
}
