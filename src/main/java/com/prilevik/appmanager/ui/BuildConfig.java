package com.prilevik.appmanager.ui;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.prilevik.appmanager.ui";
  public static final String BUILD_TYPE = "debug";
}
