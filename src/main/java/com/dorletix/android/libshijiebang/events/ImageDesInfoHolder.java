/*
 * Mutable wrapper around one ImageDesInfo, so an image can travel as a single object and have its
 * reference replaced later through the setter.
 */
package com.dorletix.android.libshijiebang.events;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

public class ImageDesInfoHolder {
    public ImageDesInfo imageDesInfo;

    public ImageDesInfoHolder(ImageDesInfo imageDesInfo) {
        this.imageDesInfo = imageDesInfo;
    }

    public ImageDesInfo getImageDesInfo() {
        return imageDesInfo;
    }

    public void setImageDesInfo(ImageDesInfo imageDesInfo) {
        this.imageDesInfo = imageDesInfo;
    }
}
