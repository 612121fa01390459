package com.dorletix.android.dorletix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorletix.android.dorletix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "QQYingyongBao";
  public static final int VERSION_CODE = 20150423;
  public static final String VERSION_NAME = "3.1.0";
}
