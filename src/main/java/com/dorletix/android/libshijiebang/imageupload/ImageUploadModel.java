package com.dorletix.android.libshijiebang.imageupload;

/**
 * Answer of the upload host: the picture's url (or f300_200) and its big and small sizes.
 */
public class ImageUploadModel {
    public String url;
    public String bigUrl;
    public String smallUrl;
}
