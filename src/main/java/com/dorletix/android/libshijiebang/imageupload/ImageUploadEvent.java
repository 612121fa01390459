package com.dorletix.android.libshijiebang.imageupload;

/**
 * Progress of a picture upload (0..100, -1 on failure), posted on the EventBus. Uploads of a
 * shared trip day carry its tid and day; ImageUploader fills url, assetUrl and entranceType.
 */
public class ImageUploadEvent {

    public int progress;
    public int tid;
    public int day;
    public String url;
    public String assetUrl;
    public int entranceType;

    public ImageUploadEvent(int progress) {
        this.progress = progress;
    }

    public ImageUploadEvent(int tid, int day, int progress) {
        this.tid = tid;
        this.day = day;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "ImageUploadEvent{progress=" + progress + ", tid=" + tid + ", day=" + day
                + ", url='" + url + "', assetUrl='" + assetUrl + "', entranceType=" + entranceType + '}';
    }
}
