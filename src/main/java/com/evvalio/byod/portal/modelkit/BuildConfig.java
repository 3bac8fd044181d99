package com.evvalio.byod.portal.modelkit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "5.0.99";
  public static final String APPLICATION_ID = "com.evvalio.byod.portal.modelkit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
}
