package cn.velviren.showfunny;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
