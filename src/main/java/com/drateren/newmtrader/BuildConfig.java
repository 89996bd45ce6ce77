package com.drateren.newmtrader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.drateren.newmtrader.zhnew";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhnew";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "3.0.1.2";
  // Field from product flavor: zhnew
  public static final String FLAVOR_APP_ID = "com.drateren.newmtrader.zhnew";
  // Field from product flavor: zhnew
  public static final String HTTP_HOST_DEBUG = "http://192.168.20.231:8057/zdtd/";
  // Field from product flavor: zhnew
  public static final String HTTP_HOST_RELEASE = "http://203.0.113.10:56007/zdtd/";
  // Field from product flavor: zhnew
  public static final String HTTP_HOST_UAT = "http://203.0.113.11:60080/zdtd/";
  // Field from product flavor: zhnew
  public static final String MC_HTTP_HOST_DEBUG = "http://203.0.113.12:8866/";
  // Field from product flavor: zhnew
  public static final String MC_HTTP_HOST_RELEASE = "http://203.0.113.12:8866/";
  // Field from product flavor: zhnew
  public static final boolean IS_GOOGLE_PLAY = false;
}
