package com.solrenor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.improveshops.mxpro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mxpro";
  public static final int VERSION_CODE = 481;
  public static final String VERSION_NAME = "4.0.1";
}
