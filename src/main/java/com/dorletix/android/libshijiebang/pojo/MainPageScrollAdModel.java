package com.dorletix.android.libshijiebang.pojo;

import java.io.Serializable;

/**
 * One picture of the home page's scrolling ads: the picture, the link (schema) it opens and the
 * app to download when that link needs one.
 */
public class MainPageScrollAdModel implements Serializable {

    private String img;
    private String schema;
    private String downUrl;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSchema() {
        return schema;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
