package com.lanrelor.monkey.rubikapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.rubikapp.hospital";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 10803;
  public static final String VERSION_NAME = "1.0.8";
  // custom
  public static final String BUILD_NUMBER = "7322013";
  public static final long BUILD_TIME = 1533700819L;
}
