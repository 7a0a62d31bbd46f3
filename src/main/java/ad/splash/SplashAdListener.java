/*
 * Callbacks for a splash ad's life, from request and preparation through showing, clicks,
 * skipping, dismissal and errors, each given the request's trace info.
 */
package ad.splash;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

public interface SplashAdListener {


  void onAdPrepared(AdTraceInfo adRequest2);

  void onAdClicked(AdTraceInfo adRequest2);

  void onAdShown(AdTraceInfo adRequest2);


  void onAdSkipped(AdTraceInfo adRequest2);

  void onAdDismissed(AdTraceInfo adRequest2);

  void onAdRequest(AdTraceInfo adRequest2);

  void onAdError(AdLoadError adError, AdTraceInfo adRequest2);
}
