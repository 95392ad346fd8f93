package com.pelbeza.sdk.ad.platform.c2s.is;

public final class BuildConfig
{
  @Deprecated
  public static final String APPLICATION_ID = "com.pelbeza.sdk.ad.platform.c2s.is";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.pelbeza.sdk.ad.platform.c2s.is";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
