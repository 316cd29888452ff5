package com.welbelio.linlilinwai;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welbelio.linlilinwai";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.4.1";
  public static final String API_HOST = "";
  public static final boolean IS_CRASH = false;
}
