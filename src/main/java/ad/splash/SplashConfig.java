/*
 * Values a splash host can supply: delay, style, source, load timeout, show limit and a
 * second-splash switch, plus a close hook.
 */
package ad.splash;

public interface SplashConfig {

  int getSplashDelay();

  int getAdStyle();

  int getAdSource();

  boolean isSecondSplashEnabled();

 void onSplashClosed();

  int getLoadTimeout();

  int getMaxShowTimes();

}
