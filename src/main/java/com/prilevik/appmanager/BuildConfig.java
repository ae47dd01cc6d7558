package com.prilevik.appmanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.prilevik.appmanager";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 200200014;
  public static final String VERSION_NAME = "2.2.0";
  public static final String HOST = "https://user-us.example/";
  public static final String AID = "YOUR_AID";
  public static final String buildTime = "2023-03-16_19:32:18";
  public static final String COMMIT_ID = "a154924";
  public static final Boolean isOversea = true;
}
