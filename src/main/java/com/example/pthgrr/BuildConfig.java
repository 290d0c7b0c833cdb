package com.example.pthgrr;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
