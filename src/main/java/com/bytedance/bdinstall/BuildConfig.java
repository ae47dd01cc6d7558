package com.bytedance.bdinstall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.bdinstall";
  public static final String BUILD_TYPE = "release";
  public static final boolean IS_I18N = true;
  public static final boolean IS_TOB = false;
  public static final String FLAVOR_type = "pico";
  public static final String FLAVOR_region = "i18n";
  public static final String FLAVOR = "i18nPico";
  public static final int VERSION_CODE = 4010057;
  public static final String VERSION_NAME = "4.1.0-rc.7";
  public static final String GIT_HASH = "dab4fec";
  public static final boolean ENCODE_URL = true;
  public static final int SDK_TARGET_VERSION = 30;
}
