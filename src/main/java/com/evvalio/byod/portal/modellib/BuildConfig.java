package com.evvalio.byod.portal.modellib;

/**
 * Build constants of the modellib module (as the module's build would generate them; only DEBUG
 * is read, by AwsLogUtil).
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
}
