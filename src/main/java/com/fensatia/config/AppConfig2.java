package com.fensatia.config;

public final class AppConfig2 {
  public final static String h5PackageName = "com.fensatia.center_h5";

  @Deprecated
  public final static String legacyH5PackageName = "com.fensatia.center_h5";
  public final static String buildType = "debug";
  public final static String flavor = "";
  public final static int versionCode = 1;
  public final static String versionName = "1.0";
  public final static boolean debug = Boolean.parseBoolean("true");
  }
