/*
 * Base callback for the card reward flow. Every ad lifecycle hook has an empty default body, so
 * subclasses override only the events they need, and onUpdate and onFailed must be implemented.
 */
package app.withdraw;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;
import ads.reward.callback.RewardVideoAd;

public abstract class WithdrawCallbackAdapter {
    public void onLoadStart(AdTraceInfo adTraceInfo) {
    }

    public void onLoadEnd(AdTraceInfo adTraceInfo) {
    }

    public void onLoadCancel(AdTraceInfo adTraceInfo) {
    }

    public void onLoadRetry(AdTraceInfo adTraceInfo) {
    }

    public void onLoadProgress(AdTraceInfo adTraceInfo) {
    }

    public void onLoadComplete(AdTraceInfo adTraceInfo) {
    }

    public void onReset() {
    }

    public abstract void onUpdate(float amount, float balance);


    public void onPreview(AdTraceInfo adTraceInfo) {

    }

    public void onConfirm(AdTraceInfo adTraceInfo, AdLoadError adError) {

    }

    public void onBindView(RewardVideoAd drawVideoAd, AdTraceInfo adTraceInfo, boolean b) {

    }

    public void onDetach(AdLoadError adError2, AdTraceInfo adTraceInfo) {

    }

    /**
     * WithdrawManager.showCardReward calls this with a message when the card balance is 95 or
     * more.
     */
    public abstract void onFailed(String msg);
}
