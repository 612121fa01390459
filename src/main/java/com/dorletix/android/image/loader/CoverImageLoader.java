package com.dorletix.android.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads covers and pictures with Glide: into an ImageView (optionally with round corners or as a
 * circle avatar), or as a Bitmap handed to the caller's target (which then sizes its view).
 */
public class CoverImageLoader {

    private static final CoverImageLoader INSTANCE = new CoverImageLoader();

    public static CoverImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(Context context, String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    /** Round corners of {@code corner} pixels. */
    public void displayImage(Context context, String url, ImageView view, int corner) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, corner)))).into(view);
    }

    public void loadAvatar(Context context, String url, ImageView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(view);
    }

    /** Decodes the picture at {@code url} and hands the Bitmap to {@code target}. */
    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(target);
    }

    /** The same as {@link #loadBitmap}: the url of a picture inside a guide text. */
    public void query(Context context, String url, SimpleTarget<Bitmap> target) {
        loadBitmap(context, url, target);
    }
}
