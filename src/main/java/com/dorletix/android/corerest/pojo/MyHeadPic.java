package com.dorletix.android.corerest.pojo;

/**
 * Answer of /setting/avatar/: data.pic is the new avatar url.
 */
public class MyHeadPic extends ResultModel {
    public Data data;

    public static class Data {
        public String pic;
    }
}
