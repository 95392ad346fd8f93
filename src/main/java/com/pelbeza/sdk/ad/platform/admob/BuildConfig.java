package com.pelbeza.sdk.ad.platform.admob;

public final class BuildConfig {
  public static final boolean debug = false;

  public static final String libraryPackageName = "com.pelbeza.sdk.ad.platform.admob";

  @Deprecated
  public static final String applicationId = "com.pelbeza.sdk.ad.platform.admob";

  public static final String buildType = "release";

  public static final String flavor = "";

  public static final int versionCode = -1;

  public static final String versionName = "";
}
