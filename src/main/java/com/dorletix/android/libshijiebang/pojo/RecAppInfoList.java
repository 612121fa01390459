package com.dorletix.android.libshijiebang.pojo;

/**
 * The recommended apps of the settings' app list: each RecAppInfo is one element of the JSON
 * array that the online parameter holds, read field by field by Gson.
 */
public class RecAppInfoList {

    public static class RecAppInfo {
        public String app_name;
        public String app_description;
        public String app_icon_url;
        /** The app's package name: installed apps open, others are searched in the app store. */
        public String app_package;
    }
}
