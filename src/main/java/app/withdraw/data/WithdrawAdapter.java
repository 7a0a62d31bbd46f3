/*
 * Base listener for ad lifecycle events that carry AdTraceInfo. Every hook except onProgressUpdate
 * and onError has an empty default body, so a subclass overrides only the events it needs. The two
 * abstract methods must be implemented.
 */
package app.withdraw.data;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.reward.callback.RewardVideoAd;

public abstract class WithdrawAdapter {
    public void onStart(AdTraceInfo info) {}
    public void onStop(AdTraceInfo info) {}
    public void onPause(AdTraceInfo info) {}
    public void onResume(AdTraceInfo info) {}
    public void onAttach(AdTraceInfo info) {}
    public void onDetach(AdTraceInfo info) {}
    public void onReset() {}
    public abstract void onProgressUpdate(float startValue, float endValue);

    public void onClick(AdTraceInfo info) {

    }

    public void onBind(AdTraceInfo info, AdLoadError error) {}

    /**
     * Receives the reward ad together with a success flag; the default ignores them.
     */
    public void onTransfer(RewardVideoAd rewardAd, AdTraceInfo info, boolean success) {}

    public void onLink(AdLoadError error, AdTraceInfo info) {}

    public abstract void onError(String tag);
}
