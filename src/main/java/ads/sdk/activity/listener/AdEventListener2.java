package ads.sdk.activity.listener;

import app.ads.core.model.AdError;
import app.ads.model.AdInfo;

/**
 * The events of a full-screen (Activity) ad of the mediation: load result, then show, click, video
 * start / end, error and close.
 */
public interface AdEventListener2 {
    void onAdDismissed();

    void onAdShowFailed(AdError error);

    void onAdShown(AdInfo info);

    void onAdClicked(AdInfo info);

    void onAdStarted(AdInfo info);

    void onAdEnded(AdInfo info);

    void onAdError(AdError error);

    void onAdClosed(AdInfo info);
}
