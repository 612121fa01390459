/*
 * Holds fixed package-name strings for the app's modules; the fields are public and static but not
 * final.
 */
package com.dorletix.android.libshijiebang;

public class AppPackageNames {
    public static String imageBrowser = "com.dorletix.imageBrower";
    public static String editPhotos = "com.dorletix.editphotoes";
    public static String messageCenter = "com.dorletix.message_center";
    public static String imMessage = "com.dorletix.im_message";
    public static String notify = "com.dorletix.notify";
    public static String startApp = "com.dorletix.startapp";
    public static String timeLine = "com.dorletix.timeLine";
    public static String shareDoalist = "com.dorletix.share.doalist";

}
