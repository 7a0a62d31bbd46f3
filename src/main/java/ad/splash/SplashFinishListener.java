/*
 * A single callback, invoked when a splash screen is done.
 */
package ad.splash;

public interface SplashFinishListener {
  void onSplashFinished();

}
