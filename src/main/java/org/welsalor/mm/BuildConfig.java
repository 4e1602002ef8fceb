package org.welsalor.mm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.welsalor.mm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tencentAds";
  public static final int VERSION_CODE = 324;
  public static final String VERSION_NAME = "3.2.4";
  // Fields from build type: release
  // Fields from product flavor: tencentAds
  public static final String FLAVOR_market = "tencent";
  public static final String FLAVOR_business = "ads";
}
