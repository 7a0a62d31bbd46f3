/*
 * Global resource ids for splash styling; a value of 0 leaves the default look.
 */
package ad.splash;

/**
 * 开屏通用配置
 */

public class SplashSettings {

  public static int backgroundRes = 0;
  public static int progressDrawableRes = 0;
}
