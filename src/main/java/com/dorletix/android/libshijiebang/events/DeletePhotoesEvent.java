/*
 * Carries one image description in a public field that the constructor sets and the accessors read
 * or replace.
 */
package com.dorletix.android.libshijiebang.events;

import com.dorletix.android.libshijiebang.pojo.sns.SNSPOAInfo;

public class DeletePhotoesEvent {

    /**
     * Public, so callers can also read or reassign it directly without the accessors.
     */
    public SNSPOAInfo.ImageDesInfo mPhotoInfo;

    public DeletePhotoesEvent(SNSPOAInfo.ImageDesInfo photoInfo) {
        mPhotoInfo = photoInfo;
    }

    public SNSPOAInfo.ImageDesInfo getPhotoInfo() {
        return mPhotoInfo;
    }

    public void setPhotoInfo(SNSPOAInfo.ImageDesInfo photoInfo) {
        mPhotoInfo = photoInfo;
    }
}
