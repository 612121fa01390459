package com.dorletix.android.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * The name one screen (MyShareDoaCoverActivity) uses for {@link ImageLoader}; it hands every call on.
 */
public class ImageLoaderProxy {

    private static final ImageLoaderProxy INSTANCE = new ImageLoaderProxy();

    public static ImageLoaderProxy getInstance() {
        return INSTANCE;
    }

    public void displayImage(Context context, Object url, ImageView view) {
        ImageLoader.getInstance().displayImage(context, url, view);
    }
}
