/*
 * Event pairing one ImageDesInfo with how it was picked, CLICK or SELECT. The only constructor
 * sets both fields, so the CLICK default is always replaced by the caller's value, which may be
 * null.
 */
package com.dorletix.android.libshijiebang.events;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;

public class SelectPhotoEvent {

    public enum SELECT_TYPE {
        CLICK,SELECT
    }
    public ImageDesInfo imageDesInfo;

    private SELECT_TYPE selectType = SELECT_TYPE.CLICK;

    public SelectPhotoEvent(ImageDesInfo imageDesInfo, SELECT_TYPE selectType) {
        this.imageDesInfo = imageDesInfo;
        this.selectType = selectType;
    }
    public ImageDesInfo getImageDesInfo() {
        return imageDesInfo;
    }
    public void setImageDesInfo(ImageDesInfo imageDesInfo) {
        this.imageDesInfo = imageDesInfo;
    }

    public SELECT_TYPE getSelectType() {
        return selectType;
    }

    public void setSelectType(SELECT_TYPE selectType) {
        this.selectType = selectType;
    }
}
