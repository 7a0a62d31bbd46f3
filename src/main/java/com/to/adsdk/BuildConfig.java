package com.to.adsdk;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.to.adsdk";
  public static final String buildType = "release";
}
