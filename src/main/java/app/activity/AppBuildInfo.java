/*
 * Fixed build constants for the application; as static finals, they are compiled into the code
 * that reads them.
 */
package app.activity;

public final class AppBuildInfo {
  public static final String applicationId = "com.to.base";
  public static final String buildType = "release";
  public static final String versionName = "cleaner_4.8.5_6785";
  public static final int versionCode = 485;
  public static final boolean debug = false;
}
