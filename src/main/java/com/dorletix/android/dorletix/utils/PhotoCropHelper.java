package com.dorletix.android.dorletix.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a picked photo to a square avatar with the system crop screen. The result comes back to
 * the activity as request {@link #REQUEST_CROP}; the picture is then in {@link #cropUri}.
 */
public class PhotoCropHelper {

    public static final int REQUEST_CROP = 3;
    private static final int OUTPUT_SIZE = 300;

    private final Activity activity;
    /** Where the crop screen writes its result. */
    public Uri cropUri;

    public PhotoCropHelper(Activity activity) {
        this.activity = activity;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        cropUri = Uri.fromFile(new File(dir, "crop_avatar.jpg"));
    }

    /** Opens the crop screen on {@code source}; the square result is written to {@link #cropUri}. */
    public void startCrop(Uri source) {
        if (source == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The picture at {@code uri}, or null when there is none. */
    public Bitmap decodeBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
