/*
 * Lets the user attach a passport photo and per-country visa photos to a contact, upload the new
 * ones and save the contact to the server. onCreate reads the contact from the intent, and
 * openMenu then prefetches an upload token, copies the existing visas into displayList and
 * uploadedVisaImages, and fills the views through confirm. Picks from PhotoPicker and from
 * VisaCountryListActivity come back through onActivityResult, which queues new images in
 * pendingUploads and refreshes the submit button. Submitting runs dismissPopup, which either saves
 * at once or uploads through ImageUploader. ImageUploadEvent callbacks write the returned urls
 * into the contact, and once progress reaches 100, shareScreenShot copies the visas into the
 * contact and saveContact posts it.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.client.CookieUtils;
import com.dorletix.android.corerest.pojo.ResultModel;
import com.dorletix.android.libshijiebang.callback.ResultCallback;
import com.dorletix.android.libshijiebang.callback.TextResponseHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.api.RequestParamFactory;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.events.ContactSavedEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageUploader;
import com.dorletix.android.libshijiebang.pojo.CountryCode;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.android.libshijiebang.pojo.VisaInfo;
import com.dorletix.android.libshijiebang.ui.PhotoPicker;
import com.dorletix.android.libshijiebang.ui.SNSPhotoBrowserActivity;
import com.dorletix.android.libshijiebang.widgets.ScrollGridView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.adapter.VisaImageAdapter;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import rx.functions.Action1;

/**
 * 上传护照页面
 */
public class UploadPassportActivity extends ScreenShortBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Intent extra keys: the contact passed in by launch, and the country that
     * VisaCountryListActivity returns.
     */
    public static final String EXTRA_MINE_CONTACT = "mineContact";
    public static final String EXTRA_VISA_COUNTRY = "visaCountry";
    /**
     * REQUEST_CODE_VISA_IMAGE is passed to PhotoPicker for visa picks and is also set as the
     * ImageUploader entrance type in recycleBitmaps.
     */
    public static final int REQUEST_CODE_VISA_IMAGE = 1001;
    public static final int REQUEST_CODE_VISA_COUNTRY = 1002;
    public static final int REQUEST_CODE_PASSPORT_CAMERA = 1003;

    /**
     * The context is cast to Activity so that a result can be requested, which means a
     * non-Activity context throws ClassCastException; the screen is started with request code 0.
     */
    public static void launch(Context launchContext, MineContact contact) {
        Intent intent = new Intent();
        intent.setClass(launchContext, UploadPassportActivity.class);
        intent.putExtra(EXTRA_MINE_CONTACT, contact);
        ((Activity) launchContext).startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // openMenu and confirm read contact and the views found in initView, so the contact is
        // taken from the intent first and openMenu runs only after super.onCreate.
        contact = getIntent().getParcelableExtra(EXTRA_MINE_CONTACT);
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.contact_visa_title));
        openMenu();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_upload_passport);
        imageGridView = (ScrollGridView) findView(R.id.grid_sign_pic);
        uploadButton = (Button) findView(R.id.bt_upload_pic);
        addImageView = findView(R.id.tvAddImg);
        showImageView = (ImageView) findView(R.id.ivShowImg);
        imageContainer = (RelativeLayout) findView(R.id.rlImgContainer);
        // The container is two thirds as tall as it is wide: on a 1080 px wide screen, imageWidth
        // is (1080 - 120) / 2 = 480, so the box is 480 by 320.
        imageWidth = getImageWidth();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageWidth
                * 2 / 3);
        params.addRule(RelativeLayout.BELOW, R.id.tv_passport_note);
        // These margins are raw pixel values and are not scaled by density.
        params.setMargins(30, 50, 20, 50);
        imageContainer.setLayoutParams(params);
    }

    @Override
    protected void initListener() {
        uploadButton.setOnClickListener(this);
        // The submit button starts disabled; updateSubmitButton turns it on once the data differs
        // from the starting state.
        uploadButton.setClickable(false);
        addImageView.setOnClickListener(this);
        showImageView.setOnClickListener(this);
        showImageView.setVisibility(View.GONE);
        addImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Half of the screen width after 120 px are taken off; the same width sizes the passport box
     * and the visa grid cells.
     */
    private int getImageWidth() {
        return (DensityUtils.screenWidth((Context) getActivityContext()) - 120) / 2;
    }

    /**
     * 准备相关数据，请求上传token
     * <p/>
     * 并且处理一些互动
     */
    private void openMenu() {
        // With true, the token is fetched quietly: a failure is only logged, and a later submit
        // fetches it again if uploadToken is still empty.
        fetchUploadToken(true);

        displayList = new ArrayList<>();
        pendingUploads = new ArrayList<>();
        uploadedVisaImages = new ArrayList<>();
        // The adapter, the starting visa count and the starting passport url are only set when a
        // contact was passed in.
        if (contact != null) {
            ArrayList<VisaInfo> visas = contact.getVisa_info();
            if (visas != null) {
                // Each visa becomes one ImageDesInfo object that is shared by displayList and
                // uploadedVisaImages, so later removals by reference drop the same entry from both
                // lists.
                for (VisaInfo vi : visas) {
                    ImageDesInfo imageDesInfo = new ImageDesInfo();
                    imageDesInfo.url = vi.getSmall_url();
                    imageDesInfo.summary = vi.getCountry();
                    uploadedVisaImages.add(imageDesInfo);
                    displayList.add(imageDesInfo);
                }
            }
            // These two values are the baseline that updateSubmitButton compares against; a
            // missing passport url is stored as "" so that the equals check has a string to work
            // with.
            initialVisaCount = uploadedVisaImages.size();
            initialPassportImg = contact.getPassport_img_small() == null ? ""
                    : contact.getPassport_img_small();

            confirm();
        }
        imageGridView.setFocusable(false);
        // The storage permission result only shows a toast when it is refused; the screen keeps
        // working either way.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    public void onPermissionResult(Boolean granted) {
                        if (!granted) {
                            ToastUtil.showToast("抱歉，app需要相关权限才能正常使用");
                        }
                    }
                });

        /**
         * 获取SD卡默认路径或者缓存路径
         */
        boolean externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
        // External storage is used when it is mounted or built in; otherwise the app cache
        // directory is used.
        if (externalStorageAvailable) {
            cacheDir = Environment.getExternalStorageDirectory() + "/dorletix/visaCache/";
        } else {
            cacheDir = getCacheDir().getPath() + "/dorletix/visaCache/";
        }

        // The directory is created if it is missing, so that photos taken with photoFileName have
        // a place to be written.
        File galleryPath = new File(cacheDir);
        if (!galleryPath.exists()) {
            galleryPath.mkdirs();
        }
    }

    /**
     * Shows the existing passport thumbnail, loaded with the session cookie, and fills
     * passportInfo so that the preview has a url to show.
     */
    private void confirm() {
        if (!TextUtils.isEmpty(contact.getPassport_img_small())) {
            showImageView.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(this, contact.getPassport_img_small(), showImageView, CookieUtils
                    .checkCookie());

            passportInfo.summary = "护照";
            passportInfo.url = contact.getPassport_img_small();
        }

        // The adapter starts with uploadedVisaImages, which at this point holds the same entries
        // as displayList; later changes pass displayList through setItems.
        visaImageAdapter = new VisaImageAdapter(getActivityContext(),
                uploadedVisaImages, imageWidth);
        imageGridView.setOnItemClickListener(this);
        imageGridView.setAdapter(visaImageAdapter);
    }


    private int imageWidth;
    private VisaImageAdapter visaImageAdapter;
    ScrollGridView imageGridView;
    Button uploadButton;
    private ImageView showImageView;
    private View addImageView;
    private RelativeLayout imageContainer;
    /**
     * hasChanges makes finish ask for confirmation instead of closing.
     */
    private boolean hasChanges = false;// 页面数据是否已被修改

    private MineContact contact;// 编辑联系人对象
    private ArrayList<ImageDesInfo> displayList; // 显示在页面上的签证照片列表，可以是新添加的照片和初始的照片
    /**
     * Entries here have no server url yet. The passport entry is recognized later by its summary
     * being the contact_passport string.
     */
    private ArrayList<ImageDesInfo> pendingUploads;// 即将上传的所有图片列表
    /**
     * A visa from an upload is added here only after its ImageUploadEvent arrives, and
     * shareScreenShot builds the contact's visa list from this list.
     */
    private ArrayList<ImageDesInfo> uploadedVisaImages;// 已经在网上的签证图片
    private String uploadToken;// 上传文件所需的token
    /**
     * Set once the uploader reports progress 100, and set back to false whenever a new image is
     * queued.
     */
    private boolean uploadFinished = false;

    /**
     * The current passport entry. It is replaced on each new pick and removed from pendingUploads
     * by reference, so only the latest passport is queued.
     */
    private ImageDesInfo passportInfo = new ImageDesInfo();
    private ArrayList<ImageDesInfo> passportPreviewList = new ArrayList<>();
    private ArrayList<ImageDesInfo> visaPreviewList = new ArrayList<>();

    /**
     * Baseline from the contact as it arrived, read by updateSubmitButton.
     */
    private int initialVisaCount;
    private String initialPassportImg;

    private String photoFileName;
    /**
     * Static, so it is shared by every instance of this screen; onDestroy deletes the files in it.
     */
    private static String cacheDir; //照相机临时存放照片的路径
    /**
     * Set by the edit option in showImageOptions, and read when the country result arrives to
     * choose between replacing the entry at replacingIndex and adding a new one.
     */
    private boolean replacingVisa = false;
    private int replacingIndex = -1;

    /**
     * 点击事件处理
     * 1.添加护照：打开对应的照相/图册页面
     */
    @Override
    public void onClick(View v) {
        // The add view and the thumbnail open the picker or the options dialog, and the upload
        // button starts the submit.
        switch (v.getId()) {
            case R.id.bt_upload_pic:
                dismissPopup();
                break;
            case R.id.tvAddImg:
                // The timestamp name is kept so that onActivityResult can find the same file in
                // cacheDir afterwards.
                photoFileName = System.currentTimeMillis() + ".jpg";
                PhotoPicker.showPicker(UploadPassportActivity.this, REQUEST_CODE_PASSPORT_CAMERA, photoFileName);
                break;
            case R.id.ivShowImg:
                showImageOptions(true, 0);
                break;
            case R.id.ivDeleteImg:
                clearPassportImage();
                break;
        }
    }

    /**
     * 提交数据/保存联系人
     */
    private void dismissPopup() {
        // Three outcomes: nothing queued means save at once; a token with unfinished uploads means
        // upload; a token with finished uploads means save again. Without a token, one is fetched,
        // and the upload goes on from its success callback.
        if (pendingUploads == null || pendingUploads.size() <= 0) {
            shareScreenShot();
            saveContact();
        } else {
            LoadingDialog.INSTANCE.show(getActivityContext());
            if (!TextUtils.isEmpty(uploadToken)) {
                if (!uploadFinished) {
                    // uploadFinished is true only after an earlier upload completed, so in that
                    // case only the save is repeated.
                    recycleBitmaps();
                } else {
                    shareScreenShot();
                    saveContact();
                }
            } else {// token还没有获取，那么要重新获取
                fetchUploadToken(false);
            }
        }
    }

    /**
     * Hands every queued entry to the shared uploader together with the token; progress and the
     * resulting urls come back as ImageUploadEvent.
     */
    private void recycleBitmaps() {
        ImageUploader imageUploader = ImageUploader.getInstance();
        ImageUploader.init(this);
        imageUploader.setEntranceType(REQUEST_CODE_VISA_IMAGE);
        imageUploader.setUploadToken(uploadToken);
        imageUploader.upLoadPictures(pendingUploads);
    }

    /**
     * 图片上传进度监听。主要是上传成功之后更新列表中的数据
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(ImageUploadEvent event) {
        // Progress -1 ends this attempt: the dialog closes, and pendingUploads is left as it is,
        // so the next submit uploads the same entries again.
        if (event.progress == -1) {
            // 上传图片失败
            LoadingDialog.INSTANCE.dismiss();
            ToastUtils.showShortToast(getString(R.string.contact_upload_failed));
            return;
        }

        // Uploaded files are matched by their local path in mAssetUrl. The passport goes into the
        // contact, and a visa is added to uploadedVisaImages at most once.
        for (ImageDesInfo i : pendingUploads) {
            if (i.mAssetUrl.equals(event.assetUrl)) {
                i.url = event.url;
                if (i.summary.equals(getString(R.string.contact_passport))) {// 护照上传成功
                    // The big url is derived by swapping the thumbnail size segment of the
                    // returned url for the large one.
                    contact.setPassport_img_big(i.url.replace("f300_200", "f900_600"));
                    contact.setPassport_img_small(i.url);
                } else if (!uploadedVisaImages.contains(i)) {
                    uploadedVisaImages.add(i);
                }
            }
        }
        // uploadFinished stays true until a new image is queued, so if the save then fails, the
        // next submit only saves again.
        if (event.progress >= 100) {
            uploadFinished = true;
            shareScreenShot();
            saveContact();
        }
    }

    // 把已在网上的签证图片写回联系人的签证信息
    private void shareScreenShot() {
        // Rebuilds the contact's visa list from uploadedVisaImages, in that list's order. Every
        // entry needs a non-null url here, because the big url is made by a replace on it.
        ArrayList<VisaInfo> visas = new ArrayList<>();
        for (ImageDesInfo info : uploadedVisaImages) {
            VisaInfo visa = new VisaInfo();
            visa.setCountry(info.summary);
            visa.setSmall_url(info.url);
            visa.setBig_url(info.url.replace("f300_200", "f900_600"));
            visas.add(visa);
        }
        contact.setVisa_info(visas);
    }

    // 移除展示图片列表中的这个图片
    public void removeImage(int position) {
        // position indexes displayList. An entry with a url is already online and is dropped from
        // uploadedVisaImages; one without a url is dropped from the upload queue.
        hasChanges = true;
        ImageDesInfo info = displayList.remove(position);
        if (!TextUtils.isEmpty(info.url))
            uploadedVisaImages.remove(info);
        else
            pendingUploads.remove(info);
        visaImageAdapter.setItems(displayList);
        visaImageAdapter.notifyDataSetChanged();
        // Deleting an online visa drops uploadedVisaImages below initialVisaCount, which enables
        // the button.
        updateSubmitButton();
    }

    // 替换展示图片列表中的这个图片
    public void replaceImage(int position, ImageDesInfo imageDesInfo) {
        hasChanges = true;
        // The entry at position is changed in place, so it keeps its place in the grid. Its
        // cleared url marks it as not yet online.
        ImageDesInfo oldImage = displayList.get(position);
        // An online image being replaced is dropped from uploadedVisaImages, and the display entry,
        // updated below with the new picture, is queued in both cases.
        if (!TextUtils.isEmpty(oldImage.url)) {
            uploadedVisaImages.remove(oldImage);
            pendingUploads.add(oldImage);
        } else {
            pendingUploads.remove(oldImage);
            pendingUploads.add(oldImage);
        }
        // A queued image means the next submit has to upload again.
        uploadFinished = false;
        displayList.get(position).mAssetUrl = imageDesInfo.mAssetUrl;
        displayList.get(position).summary = imageDesInfo.summary;
        displayList.get(position).fileUri = imageDesInfo.fileUri;
        displayList.get(position).url = "";
        visaImageAdapter.setItems(displayList);
        visaImageAdapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    private Uri photoUri = null;

    /**
     * Clearing both passport urls makes the contact differ from initialPassportImg whenever a
     * passport existed at the start; for example, a start of "x" and a current "" enable the
     * button.
     */
    private void clearPassportImage() {
        photoUri = null;
        showImageView.setVisibility(View.GONE);
        addImageView.setVisibility(View.VISIBLE);
        hasChanges = true;
        contact.setPassport_img_big("");
        contact.setPassport_img_small("");
        if (passportInfo != null) {
            pendingUploads.remove(passportInfo);
        }
        updateSubmitButton();
    }

    // 显示不保存警告框
    private void showDiscardDialog() {
        // Build an AlertDialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        // Set title and content
        dialogBuilder.setTitle("提示").setMessage(R.string.contact_visa_no_save);

        // Set up the buttons
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Calls the superclass finish directly, so the overridden finish does not open
                // this dialog again.
                UploadPassportActivity.super.finish();
            }
        });
        dialogBuilder.setNegativeButton(R.string.contact_go_on_edit,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Create and show the dialog
        dialogBuilder.setCancelable(false);
        // The dialog can't be cancelled, so only the two buttons close it.
        dialogBuilder.create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell 0 is the add cell, so grid position p maps to displayList index p - 1. At most 20
        // entries can be added.
        if (position == 0) {
            if (displayList.size() >= 20) {
                DialogUtils.showMessageDialog(getActivityContext(), "提示",
                        getString(R.string.contact_visa_add_more));
            } else {
                replacingVisa = false;
                photoFileName = System.currentTimeMillis() + ".jpg";
                PhotoPicker.showPicker(UploadPassportActivity.this, REQUEST_CODE_VISA_IMAGE, photoFileName);
            }
        } else {
            showImageOptions(false, position - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or country choice changes nothing; only RESULT_OK results are handled.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Passport results arrive under 10030 or 10031, and visa picks under 10010 or 10011;
        // REQUEST_CODE_VISA_COUNTRY carries the country chosen after a visa pick.
        String param10030 = "10030";
        String param10031 = "10031";
        String param10010 = "10010";
        String param10011 = "10011";
        // 护照照片
        if (requestCode == Integer.valueOf(param10030) || requestCode == Integer.valueOf(param10031)) {
            hasChanges = true;
            // For 10030, the uri comes from the result data, or from PhotoPicker's temp file when
            // the data has none. For 10031, it is the photoFileName file in cacheDir. On Android N
            // and later a FileProvider content uri is used instead of a file uri.
            if (requestCode == Integer.valueOf(param10030))
                if (data == null || data.getData() == null) {
                    File f = new File(PhotoPicker.getStorageDir(), PhotoPicker.tempImagePath);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(getApplicationContext(), "com.dorletix.android" +
                                ".dorletix" +
                                ".fileprovider", f);
                    } else {
                        photoUri = Uri.fromFile(f);
                    }
                } else
                    photoUri = data.getData();
            else {
                File f = new File(cacheDir, photoFileName);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(getApplicationContext(), "com.dorletix.android" +
                            ".dorletix.fileprovider", f);
                } else {
                    photoUri = Uri.fromFile(f);
                }
            }

            showImageView.setVisibility(View.VISIBLE);
            addImageView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(this, photoUri.toString(), showImageView);

            ImageDesInfo imageDesInfo = new ImageDesInfo();
            imageDesInfo.fileUri = photoUri.toString();
            imageDesInfo.summary = getString(R.string.contact_passport);
            // The local file path is stored so that ImageUploadEvent can be matched back to this
            // entry.
            imageDesInfo.mAssetUrl = FileUtils.getFilePathFromUri(Uri.parse(imageDesInfo.fileUri));
            // The previous passport entry is unqueued before the new one is queued, so repeated
            // picks never queue two passports.
            pendingUploads.remove(passportInfo);
            passportInfo = imageDesInfo;
            pendingUploads.add(passportInfo);
            uploadFinished = false;
            updateSubmitButton();
            // 签证照片
        } else if (requestCode == Integer.valueOf(param10010)) {
            // A visa pick only records photoUri and then asks for its country; the ImageDesInfo is
            // built when the country comes back.
            if (data == null || data.getData() == null) {
                File f = new File(PhotoPicker.getStorageDir(), PhotoPicker.tempImagePath);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(getApplicationContext(), "com.dorletix.android.dorletix.fileprovider", f);
                } else {
                    photoUri = Uri.fromFile(f);
                }
            }
            else
                photoUri = data.getData();
            startActivityForResult(new Intent(getActivityContext(), VisaCountryListActivity.class), REQUEST_CODE_VISA_COUNTRY);
        } else if (requestCode == Integer.valueOf(param10011)) {
            // This branch always builds a file uri, whatever the Android version.
            photoUri = Uri.fromFile(
                    new File(cacheDir, photoFileName));
            startActivityForResult(new Intent(getActivityContext(), VisaCountryListActivity.class), REQUEST_CODE_VISA_COUNTRY);

        } else if (requestCode == REQUEST_CODE_VISA_COUNTRY) {
            hasChanges = true;
            // data is expected to be non-null here, because VisaCountryListActivity returns
            // RESULT_OK only together with an intent that holds the country.
            CountryCode countryInfo = data.getParcelableExtra(EXTRA_VISA_COUNTRY);
            ImageDesInfo imageDesInfo = new ImageDesInfo();
            imageDesInfo.fileUri = photoUri.toString();
            imageDesInfo.summary = countryInfo.name;
            imageDesInfo.mAssetUrl = FileUtils.getFilePathFromUri(Uri.parse(imageDesInfo.fileUri));
            // When replacing, replaceImage updates the entry in place. Otherwise the new entry
            // goes into both the display list and the upload queue.
            if (replacingVisa) {
                replaceImage(replacingIndex, imageDesInfo);
            } else {
                displayList.add(imageDesInfo);
                pendingUploads.add(imageDesInfo);
                uploadFinished = false;
            }
            visaImageAdapter.setItems(displayList);
            visaImageAdapter.notifyDataSetChanged();
            updateSubmitButton();
        }
    }

    @Override
    public void finish() {
        // Unsaved edits route closing through the discard dialog; a successful save closes through
        // super.finish instead.
        if (hasChanges) {
            showDiscardDialog();
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Deletes the plain files directly in cacheDir, which include camera photos taken on this
        // screen; the directory itself is kept.
        File sdcardDir = new File(cacheDir);
        if (sdcardDir.exists() && sdcardDir.isDirectory()) {
            File[] files = sdcardDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * showLoading is true for the quiet prefetch and false on the submit path. When it is false,
     * success goes on into the upload, and failure closes the loading dialog and shows a toast.
     */
    private void fetchUploadToken(final boolean showLoading) {
        ApiClient.getInstance().getUploadToken(getActivityContext(), new TextResponseHandler() {
            @Override
            public void onSuccess(String token) {
                super.onSuccess(token);
                uploadToken = token;
                if (!showLoading) {
                    recycleBitmaps();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (!showLoading) {
                    LoadingDialog.INSTANCE.dismiss();
                    ToastUtils.showShortToast(getString(R.string.contact_upload_failed));
                }
                Log.e("getUploadToken", "error=" + error.getMessage());
            }
        });
    }

    private void saveContact() {
        // Posts the whole contact. Success closes the screen without the discard dialog and posts
        // ContactSavedEvent.
        ApiClient.getInstance().post(getActivityContext(), ResultModel.class, "/py/tmall/api2/contact/edit", RequestParamFactory
                .buildContactParams(contact), false,
                new ResultCallback<ResultModel>() {
                    @Override
                    public void onDataSuccess(ResultModel resultModel) {
                        LoadingDialog.INSTANCE.dismiss();
                        ToastUtils.showShortToast(getString(R.string.contact_save_success));
                        UploadPassportActivity.super.finish();
                        EventBus.getDefault().post(new ContactSavedEvent());
                    }

                    @Override
                    public void onDataError(ResultModel resultModel) {
                        LoadingDialog.INSTANCE.dismiss();
                        // On failure the screen stays open; uploadFinished is still true, so the
                        // next submit only saves again.
                        ToastUtils.showShortToast(getString(R.string.contact_save_visa_failed));
                    }

                    @Override
                    public void handleErrorCode(int errorCode) {
                        super.handleErrorCode(errorCode);
                    }
                });
    }

    /**
     * which selects view, edit or delete, in the order of imageOptions; position is the
     * displayList index.
     */
    private void showImageOptions(final boolean isPassport, final int position) {
        String[] imageOptions = new String[]{"查看大图", "编辑图片", "删除图片"};
        new AlertDialog.Builder(getActivityContext())
                .setItems(imageOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (isPassport) {
                                    preparePassportPreview();
                                    SNSPhotoBrowserActivity.start(getActivityContext(), passportPreviewList, 0);
                                } else {
                                    prepareVisaPreview();
                                    SNSPhotoBrowserActivity.startFromVisa(getActivityContext(), visaPreviewList,
                                            position, true);
                                }
                                break;
                            case 1:
                                if (isPassport) {
                                    photoFileName = System.currentTimeMillis() + ".jpg";
                                    PhotoPicker.showPicker(getActivityContext(), REQUEST_CODE_PASSPORT_CAMERA, photoFileName);
                                } else {
                                    // Editing a visa reuses the visa pick flow, with replacingVisa
                                    // set so that the country result replaces the entry instead of
                                    // adding one.
                                    replacingVisa = true;
                                    replacingIndex = position;
                                    photoFileName = System.currentTimeMillis() + ".jpg";
                                    PhotoPicker.showPicker(getActivityContext(), REQUEST_CODE_VISA_IMAGE, photoFileName);
                                }
                                break;
                            case 2:
                                confirmDeleteImage(isPassport, position);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialg, int which) {
                        dialg.dismiss();
                    }
                })
                .show();
    }

    /**
     * Online entries are previewed through copies holding the large-size url, so the listed
     * entries keep their own url.
     */
    private void prepareVisaPreview() {
        // Local entries are added as they are; only online entries get copies.
        visaPreviewList.clear();
        for (ImageDesInfo info : displayList) {
            ImageDesInfo previewInfo = info;
            if (!TextUtils.isEmpty(info.url)) {
                String thumbnailUrl = info.url;
                previewInfo = new ImageDesInfo();
                previewInfo.summary = info.summary;
                previewInfo.mAssetUrl = info.mAssetUrl;
                previewInfo.fileUri = info.fileUri;
                previewInfo.url = thumbnailUrl.replace("f300_200", "f900_600");
            }
            visaPreviewList.add(previewInfo);
        }
    }

    /**
     * passportInfo.url is changed in place to the large size.
     */
    private void preparePassportPreview() {
        // Calling this again leaves the url as it is, because the thumbnail segment has already
        // been replaced.
        passportPreviewList.clear();
        if (!TextUtils.isEmpty(passportInfo.url)) {
            String thumbnailUrl = passportInfo.url;
            passportInfo.url = thumbnailUrl.replace("f300_200", "f900_600");
        }
        passportPreviewList.add(passportInfo);
    }

    private void confirmDeleteImage(final boolean isPassport, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        // Whether the text names the passport or a visa depends on isPassport.
        String message = "确定删除" + (isPassport ? "护照" : "此国家的签证") + "照片么？删除后如果在目的地出现护照遗失，行程大师将无法提供相关图片信息";
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (isPassport) {
                    clearPassportImage();
                } else
                    removeImage(position);

            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * The button is enabled when online visas fell below the starting count, anything is queued,
     * or the passport url differs from the start. For example, starting with 3 visas and deleting
     * one online visa gives 2 < 3, so it is enabled.
     */
    private void updateSubmitButton() {
        if (uploadedVisaImages.size() < initialVisaCount || pendingUploads.size() > 0
                || !initialPassportImg.equals(contact.getPassport_img_small())) {
            uploadButton.setBackgroundResource(R.drawable.rec_share_button_orange);
            uploadButton.setClickable(true);
        } else {
            uploadButton.setBackgroundResource(R.drawable.rec_button_gray);
            uploadButton.setClickable(false);
        }
    }

    @Override
    public boolean isTitleBarShown() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
