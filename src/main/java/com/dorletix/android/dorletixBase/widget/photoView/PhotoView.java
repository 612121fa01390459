package com.dorletix.android.dorletixBase.widget.photoView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable ImageView of com.github.chrisbanes.photoview:library (uk.co.senab.photoview) under the
 * name the screens and layouts use.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
