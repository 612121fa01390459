package com.dorletix.android.dorletixBase.widget.photoView;

import android.widget.ImageView;

/**
 * The attacher of com.github.chrisbanes.photoview:library; its OnPhotoTapListener and
 * OnViewTapListener are what PhotoView's setters take.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
