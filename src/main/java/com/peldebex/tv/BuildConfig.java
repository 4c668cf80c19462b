package com.peldebex.tv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peldebex.tv";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "2.0.3";
  public static final String DEFAULT_CONFIG_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec";
  public static final String UPDATE_MANIFEST_URL = "https://updates.example/update.json";
}
