package ir.fenmetra.ghasedak;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ir.fenmetra.ghasedak";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 14010616;
  public static final String VERSION_NAME = "6.0.3";
}
