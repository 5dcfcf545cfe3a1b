package cn.com.ralvazo.phonetoken;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.ralvazo.enorthphonetoken";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wandoujia";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.1.4";
}
