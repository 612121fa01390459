/*
 * Upload event with the extra IM fields that ImageUploader.sendSuccessEvent fills for the IM and
 * feedback entrance types, taking originalPath from the image's fileUri. Both constructors pass
 * their values straight to ImageUploadEvent.
 */
package com.dorletix.android.libshijiebang.imageupload;

/**
 *
 * IM模块图片上传事件
 */
public class ImImageUploadEvent extends ImageUploadEvent {
    public long tempId;
    public String bigurl;
    public String smallUrl;
    public String originalPath;

    public ImImageUploadEvent(int progress) {
        super(progress);
    }

    public ImImageUploadEvent(int tid, int day, int progress) {
        super(tid, day, progress);
    }

    @Override
    public String toString() {
        return "ImImageUploadEvent{" +
                "tempId=" + tempId +
                ", bigurl='" + bigurl + '\'' +
                ", smallUrl='" + smallUrl + '\'' +
                ", originalPath='" + originalPath + '\'' +
                '}';
    }
}
