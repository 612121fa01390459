package com.dorletix.android.dorletixBase.widget.photoView.listener;

import com.dorletix.android.dorletixBase.widget.photoView.PhotoViewAttacher;

/**
 * Tap on the photo, with x and y as fractions (0..1) of the displayed image.
 */
public interface PhotoTapCallback extends PhotoViewAttacher.OnPhotoTapListener {
}
