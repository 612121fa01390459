/*
 * Shows a two-choice dialog, gallery or camera, then requests runtime permissions with
 * RxPermissions and starts the matching activity for a result. The entry points differ in which
 * request code comes back. showPickerOptions appends a zero to the caller's code.
 * showSelectDialogWithTitle uses REQUEST_GALLERY, REQUEST_CAMERA or the caller's code, depending
 * on the choice. A camera capture is written to a file under getStorageDir(), and its relative
 * path is kept in the static tempImagePath so the saved file can be found afterwards. Methods that
 * take a Context cast it to Activity, so callers must pass an Activity.
 */
package com.dorletix.android.libshijiebang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.dorletixBase.util.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.functions.Action1;

public class PhotoPicker {

    /**
     * This path is shared and mutable and is relative to getStorageDir(). startCamera overwrites
     * it on every launch, and it never deletes the initial value, because that value does not
     * match its timestamp pattern.
     */
    public static String tempImagePath = "/images/temp.jpg";
    /**
     * In both dialogs, index 0 runs the gallery branch and index 1 the camera branch, so
     * reordering this array swaps what each option does.
     */
    public static String[] pickerOptions = new String[]{"选择本地图片", "拍照"};
    public static final int REQUEST_GALLERY = 1; //相册
    public static final int REQUEST_CAMERA = 2; //拍摄照片
    public static final int REQUEST_EXTRA = 3;


    /**
     * 展示 弹窗选项 并进入系统图片选择界面
     */
    public static void showPicker(Activity ac, int requestCode, String topTitle) {
        showPickerOptions(ac, true, requestCode, topTitle);
    }

    public static void showChangePhotoDialog(Activity activity) {
        // This path uses the system gallery, so results come back under REQUEST_GALLERY or
        // REQUEST_CAMERA.
        showPickerDialog(activity, "更换照片", true);
    }

    public static void showPickerOptions(final Activity activity,
                                         final boolean systemPicker, final int requestCode, final String topTitle) {

        new AlertDialog.Builder(activity).setItems(pickerOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // A new RxPermissions is made for each tap. request emits a single true only when
                // every listed permission is granted, and false otherwise.
                final RxPermissions rxPermission = new RxPermissions(activity);
                switch (i) {
                    case 0:
                        rxPermission.request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission
                                .WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    if (systemPicker) {
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        // The request code is the caller's code with a decimal
                                        // zero appended: 3 becomes 30 and 12 becomes 120. A code
                                        // above 214748364 makes the string too large for an int,
                                        // and Integer.valueOf then throws NumberFormatException.
                                        activity.startActivityForResult(intent, Integer.valueOf(requestCode + "0"));
                                    } else {
                                        SelectPhotoActivity.start(activity);
                                    }
                                } else {
                                    ToastUtil.showCenteredToast("抱歉，app需要相关权限才能正常使用");
                                }
                            }
                        });
                        break;
                    case 1:
                        rxPermission.request(android.Manifest.permission.CAMERA
                                , android.Manifest.permission.READ_EXTERNAL_STORAGE
                                , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    // The camera uses the same appended-zero code as the gallery
                                    // branch, so here both options return under one code.
                                    startCamera(activity, Integer.valueOf(requestCode + "0"));
                                } else {
                                    ToastUtil.showCenteredToast("抱歉，app需要相关权限才能正常使用");
                                }
                            }
                        });
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    public static void showPickerDialog(final Activity activity,
                                        String topTitle, final boolean systemPicker) {
        // The code 6 only reaches SelectPhotoActivity when systemPicker is false; otherwise the
        // fixed gallery and camera codes apply.
        showSelectDialogWithTitle(activity, topTitle, systemPicker, 6);
    }

    public static void startGalleryPick(Context context) {
        // The result always comes back under REQUEST_GALLERY, and the context must be an Activity
        // for the cast that launches it.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void showSelectDialog(Context context, int requestCode) {
        showSelectDialogWithTitle(context, "选择图片", false, requestCode);
    }

    /**
     * 默认拍照选择器
     * <p/>
     * 使用默认拍照并设置指定目录， 那么图片将保存到指定目录， 并并且在 onActivityResult中 data为null, 用的时候使用一个变量记录当前
     * <p/>
     * 图片的存储路径
     */
    public static void showSelectDialogWithTitle(final Context context, String title, final boolean systemPicker, final int
            requestCode) {
        new AlertDialog.Builder(context).setTitle(title).setItems(pickerOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // RxPermissions is built from the Activity, so any other kind of Context fails
                // this cast with ClassCastException.
                final RxPermissions rxPermission = new RxPermissions((Activity) context);
                switch (which) {
                    case 0:
                        rxPermission.request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission
                                .WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    if (systemPicker) {
                                        PhotoPicker.startGalleryPick(context);
                                    } else {
                                        // Only this path forwards the caller's requestCode; the
                                        // gallery and camera paths use the fixed constants.
                                        SelectPhotoActivity.startForResult(context, requestCode);
                                    }
                                } else {
                                    ToastUtil.showCenteredToast("抱歉，app需要相关权限才能正常使用");
                                }
                            }
                        });
                        break;
                    case 1://开启摄像头
                        rxPermission.request(android.Manifest.permission.CAMERA
                                , android.Manifest.permission.READ_EXTERNAL_STORAGE
                                , android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    startCamera(context, REQUEST_CAMERA);
                                } else {
                                    ToastUtil.showCenteredToast("抱歉，app需要相关权限才能正常使用");
                                }
                            }
                        });
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    /**
     * 开启摄像头
     */
    private static void startCamera(Context context, int reqCode) {
        // Example: after a first capture sets /images/123.jpg, the next call switches to a new
        // timestamp path and removes that file under the storage root. The starting
        // /images/temp.jpg never matches the pattern and is left alone.
        String previousPath = tempImagePath;
        // The path is updated before the storage check below, so it changes even when no camera
        // intent is started.
        tempImagePath = "/images/" + System.currentTimeMillis() + ".jpg";
        // The file is resolved against getStorageDir(), which falls back to the data directory
        // when external storage is not mounted, though the camera is only launched when storage is
        // mounted.
        File tempFile = new File(getStorageDir() + tempImagePath);
        // mkdir creates only the last folder, so the storage root must already exist. When the
        // images folder already exists the previous capture's file is deleted first, so it should
        // not be relied on once a new capture starts.
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdir();
        } else if (previousPath.matches("/images/\\d+\\.jpg")) {
            new File(getStorageDir() + previousPath).delete();
        }

        //调用系统相机拍照
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            Uri uri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                uri = FileProvider
                        .getUriForFile(context.getApplicationContext(),
                                "com.dorletix.android.dorletix.fileprovider",
                                tempFile);
            } else {

                uri = Uri.fromFile(tempFile);

            }

            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // With EXTRA_OUTPUT set, the camera writes the photo straight into tempFile instead of
            // returning it in the result Intent.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            ((Activity) context).startActivityForResult(getImageByCamera, reqCode);
        }
    }






    public static String getStorageDir() {
        // The literal matches Environment.MEDIA_MOUNTED. When external storage is unavailable, the
        // method returns the data directory path with /data appended, for example /data/data.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else
            return Environment.getDataDirectory().getAbsolutePath() + "/data";
    }
}
