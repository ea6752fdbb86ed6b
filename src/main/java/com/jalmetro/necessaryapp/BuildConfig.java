package com.jalmetro.necessaryapp;

/**
 * Fixed values of the release build. VERSION_CODE must rise for each release meant to replace an
 * installed copy.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.jalmetro.necessaryapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "neccessaryApp";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final boolean DEBUG = false;
}
