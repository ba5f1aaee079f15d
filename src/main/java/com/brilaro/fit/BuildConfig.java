package com.brilaro.fit;

public final class BuildConfig {
  public static final Boolean DISABLED_FLAG = Boolean.parseBoolean("false");
  public static final Boolean ENABLED_FLAG = Boolean.parseBoolean("true");
}
