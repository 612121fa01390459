package com.dorletix.android.libshijiebang.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dorletix.android.dorletixBase.widget.photoView.PhotoView;

/**
 * An ImageView the user can pinch to zoom and pan (vouchers shown as pictures).
 */
public class ZoomImageView extends PhotoView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
