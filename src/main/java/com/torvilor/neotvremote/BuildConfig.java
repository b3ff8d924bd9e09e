package com.torvilor.neotvremote;

  public final class BuildConfig {
    public final static boolean DEBUG = true;
  }
