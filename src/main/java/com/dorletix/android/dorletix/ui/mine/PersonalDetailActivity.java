/*
 * Shows and edits the signed-in user's account details: avatar, nickname, user ID, mobile, email,
 * password and the WEIXIN binding. initViews fills the rows once from UserInfo. onClick sends most
 * rows to other screens only when the network is up, and avatar and nickname also need a login. A
 * new avatar goes through PhotoPicker and then PhotoCropHelper in onActivityResult, is saved to a
 * fixed cache file, and is uploaded and shown at once. After a successful platform binding,
 * onEvent(BindThreePlatformEvent) asks UserInfoRefresher for fresh data; its UserEvent comes back
 * to onEvent(UserEvent), which redraws the bind status.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.libshijiebang.ui.PhotoPicker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.BindThreePlatformEvent;
import com.dorletix.android.dorletix.event.EventTypes;
import com.dorletix.android.dorletix.ui.mine.login.BindPhoneActivity;
import com.dorletix.android.dorletix.ui.mine.login.FindPasswordActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.mine.login.ThirdPartyLogin;
import com.dorletix.android.dorletix.ui.setting.ChangeNickActivity;
import com.dorletix.android.dorletix.utils.PhotoCropHelper;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Personal Setting Activity
 *
 */
public class PersonalDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarView;
    private TextView usernameView, userIdView, emailView, mobileView, wechatNickView;
    private LinearLayout bindWechatLayout;

    /**
     * Evaluated once when the class loads. The crop cache lives at savePath + "cache/temp.jpg",
     * and each new avatar overwrites it.
     */
    private static String savePath = Environment.getExternalStorageDirectory() + "/dorletix/";

    private PhotoCropHelper photoHelper;

    /**
     * Opens this screen with a scale-up animation that starts from the bounds of the tapped view.
     */
    public static void launchWithTransition(View view, Activity sourcceActivity) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getLeft(), view.getTop(),
                view.getWidth(), view.getHeight());

        Intent intent = new Intent();
        intent.setClass(sourcceActivity, PersonalDetailActivity.class);

        ActivityCompat.startActivity(sourcceActivity, intent, options.toBundle());
    }

    @Override
    protected void setLayout() {
        hideActionBar();
        // Created before the content view so it is ready for the crop requests sent from
        // onActivityResult.
        photoHelper = new PhotoCropHelper(this);
        setContentView(R.layout.acitivity_personal_detail);
    }

    @Override
    protected void initViews() {
        avatarView = findViewCompat(R.id.iv_username_icon);
        usernameView = findViewCompat(R.id.tv_username);
        findViewCompat(R.id.ivCancel).setOnClickListener(this);
        findViewCompat(R.id.rl_setting_changehead).setOnClickListener(this);
        findViewCompat(R.id.rl_setting_changenick).setOnClickListener(this);
        findViewCompat(R.id.rl_user_id).setOnClickListener(this);
        findViewCompat(R.id.rl_user_phone).setOnClickListener(this);
        findViewCompat(R.id.rl_user_mail).setOnClickListener(this);
        findViewCompat(R.id.rl_user_password).setOnClickListener(this);

        bindWechatLayout = findViewCompat(R.id.rl_bind_wechat);
        bindWechatLayout.setOnClickListener(this);

        UserInfo userInfo = UserInfo.getUserInfo();
        ImageLoader.getInstance().displayAvatar(this, userInfo.getmAvatarUrl(), avatarView);

        usernameView.setText(userInfo.getUserName());

        // Child i of view_setting is bound to items[i - 1], starting at i = 1, so child 0 is left
        // alone. The group needs at least items.length + 1 children, or getChildAt returns null
        // and the loop throws. For example, five titles bind children 1 to 5.
        ViewGroup settingGroup = findViewCompat(R.id.view_setting);
        String[] items = getResources().getStringArray(R.array.personal_detail);
        for (int i = 1; i <= items.length; i++) {
            View lineView = settingGroup.getChildAt(i);
            lineView.setOnClickListener(this);

            TextView titleTextView = ViewUtils.findView(lineView, R.id.user_item_title);
            titleTextView.setText(items[i - 1]);

            TextView tvUseraccount = ViewUtils.findView(lineView, R.id.user_item_count);
            ImageView arrowImageView = ViewUtils.findView(lineView, R.id.arrow_icon);
            // Rows by position: 1 is the user ID (no arrow, copied on tap), 2 mobile, 3 email, 5
            // the bound nickname (no arrow). Row 4 and any row past 5 hide their count text.
            // showBindStatus uses wechatNickView, so the array must hold at least five titles.
            if (i == 1) {//用户ID
                userIdView = tvUseraccount;
                tvUseraccount.setText(UserInfo.getUserId());
                arrowImageView.setVisibility(View.INVISIBLE);
            } else if (i == 2) {//手机
                mobileView = tvUseraccount;
                if (!TextUtils.isEmpty(userInfo.mobile)) {
                    tvUseraccount.setText(userInfo.mobile);
                } else {
                    tvUseraccount.setText("点击绑定");
                }
            } else if (i == 3) {//邮箱
                emailView = tvUseraccount;
                if (!TextUtils.isEmpty(userInfo.email)) {
                    tvUseraccount.setText(userInfo.email);
                } else {
                    tvUseraccount.setText("点击绑定");
                }
            } else if (i == 5) {//微信昵称
                wechatNickView = tvUseraccount;
                arrowImageView.setVisibility(View.INVISIBLE);
            } else {
                tvUseraccount.setVisibility(View.GONE);
            }
        }

        // The static UserInfo getters overwrite what the loop wrote from the userInfo instance
        // whenever they return a non-empty value. An empty value leaves the loop's text or bind
        // prompt in place.
        if (!TextUtils.isEmpty(UserInfo.getUserId())) {
            userIdView.setText(UserInfo.getUserId());
        }
        if (!TextUtils.isEmpty(UserInfo.getEmail())) {
            emailView.setText(UserInfo.getEmail());
        }
        if (!TextUtils.isEmpty(UserInfo.getMobile())) {
            mobileView.setText(UserInfo.getMobile());
        }

        showBindStatus(userInfo);
    }

    /**
     * A null or failed event is ignored, so the bind row keeps its current state.
     */
    public void onEvent(BindThreePlatformEvent event) {
        if (event != null && event.isSuccess()) {
            UserInfoRefresher.refresh(getSelf());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close and user-ID rows work offline. Every other id first passes the network check,
        // and an id not matched below does nothing after it.
        switch (v.getId()) {
            case R.id.ivCancel://关闭页面
                finish();
                break;
            case R.id.rl_user_id:
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(UserInfo.getUserId());
                ToastUtil.showCenteredToast("复制成功");
                break;
            default:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.showShortToast(this, "无法连接网络，请稍后重试");
                    return;
                }

                if (id == R.id.rl_user_phone) {
                    BindPhoneActivity.start(getSelf());
                } else if (id == R.id.rl_user_mail) {
                    // ChangeNickActivity also serves the email row; the second argument tells the
                    // two apart (1 for the nickname row, 2 here).
                    ChangeNickActivity.start(this, 2);
                } else if (id == R.id.rl_setting_changehead) {
                    // Only the avatar and nickname rows check the login state here; phone, email,
                    // password and binding open without it.
                    if (ensureLoggedIn()) {
                        PhotoPicker.showPickerDialog(this, "更换照片", true);
                        EventTracker.trackMineSetHead(this);
                    }
                } else if (id == R.id.rl_setting_changenick) {
                    if (ensureLoggedIn()) {
                        ChangeNickActivity.start(this, 1);
                    }
                } else if (id == R.id.rl_user_password) {
                    FindPasswordActivity.start(this, "修改密码");
                } else if (id == R.id.rl_bind_wechat) {
                    ThirdPartyLogin.authorizeThirdParty(getSelf(), SHARE_MEDIA.WEIXIN, true);
                }
                break;
        }
    }

    /**
     * Returns true when logged in. Otherwise it starts the login screen and returns false so the
     * caller skips its action.
     */
    private boolean ensureLoggedIn() {
        if (!isLoggedIn()) {
            LoginActivity.startLogin(this);
            return false;
        } else {
            return true;
        }
    }

    private boolean isLoggedIn() {
        return UserHelper.isLoggedIn(getSelf());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A gallery pick hands its URI straight to the crop step; a cancelled pick does
            // nothing.
            case PhotoPicker.REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    photoHelper.startCrop(data.getData());
                }
                break;
            case PhotoPicker.REQUEST_CAMERA:
                // The camera wrote to a fixed file under PhotoPicker's storage dir, so the URI is
                // rebuilt from that path; this branch never reads data.
                if (resultCode == RESULT_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File file = new File(PhotoPicker.getStorageDir(), PhotoPicker.tempImagePath);
                    Uri fileUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.dorletix.android.dorletix.fileprovider", file);
                    } else {
                        fileUri = Uri.fromFile(file);
                    }
                    photoHelper.startCrop(fileUri);
                }
                break;
            // resultCode is not checked here. A null bitmap from decodeBitmap ends the branch
            // without an upload.
            case PhotoCropHelper.REQUEST_CROP:
                Bitmap photo = photoHelper.decodeBitmap(photoHelper.cropUri);
                if (photo != null) {
                    File file = saveBitmapToCache(photo);
                    if (file == null) {
                        ToastUtils.showShortToast(this, "SD卡不可用");
                        // This return skips super.onActivityResult, which every other path
                        // reaches.
                        return;
                    }

                    uploadAvatar(photo, file);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The cropped bitmap is shown right away, without waiting for the upload call to report back.
     */
    private void uploadAvatar(Bitmap photo, File file) {
        ThirdPartyLogin.uploadAvatar(getSelf(), file);
        avatarView.setImageBitmap(photo);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to the fixed cache file and returns a File for it.
     * It returns null when storage is not mounted, when the stream cannot be opened, or when flush
     * or close throws.
     */
    private File saveBitmapToCache(Bitmap photo) {
        FileOutputStream fos = null;
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(savePath + "cache");
            path.mkdirs();
            file = new File(savePath + "cache" + "/temp.jpg");
            try {
                fos = new FileOutputStream(file);
                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // the stream could not be opened, so nothing was written
                if (fos == null) {
                    return null;
                }
                try {
                    fos.flush();
                    fos.close();
                    return new File(savePath + "cache" + "/temp.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        // Reached only when storage is not mounted, because the finally block returns on every
        // path once the stream was tried; file is still null here.
        return file;
    }

    public void onEvent(EventTypes.UserEvent event) {
        showBindStatus(event.user);
    }

    /**
     * A null oauth map, or one with no entry under key "8", counts as unbound and leaves the row
     * tappable. An entry shows its nick and disables the row, so the row ignores clicks.
     */
    private void showBindStatus(UserInfo userInfo) {
        if (userInfo.getPassport_oauth() == null) {
            wechatNickView.setText("未绑定");
            bindWechatLayout.setEnabled(true);
            return;
        }

        HashMap<String, UserInfo.BindThreePlatForm> passportOauth = userInfo.getPassport_oauth();
        if (passportOauth.get("8") != null) {
            wechatNickView.setText(passportOauth.get("8").getNick());
            bindWechatLayout.setEnabled(false);
        } else {
            wechatNickView.setText("未绑定");
            bindWechatLayout.setEnabled(true);
        }
    }

    @Override
    public boolean isEventBusEnabled() {
        return true;
    }
}
