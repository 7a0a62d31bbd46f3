/*
 * Relays the result of a placement load to a RewardVideoCallback and then drops the listener, so
 * each listener hears at most one result. When the inherited cancelled flag is set, nothing is
 * relayed.
 */
package implements_.implements_.int_.cache;

import android.content.Context;

import com.anythink.core.common.PlacementLoader;

import app.ads.core.model.AdError;
import app.ads.model.AdDataHolder;

import rewardvideo.ad.RewardVideoCallback;

/**
 * Forwards load results to the reward video callback.
 */
public final class RewardVideoAdImpl extends PlacementLoader {

    RewardVideoCallback listener;

    protected RewardVideoAdImpl(Context context) {
        super(context);
    }

    private void setListener(RewardVideoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onAdLoaded(AdDataHolder baseAd) {

    }

    @Override
    public void onLoadSuccess() {
        // A cancelled load returns here before the listener is touched, so the listener stays set.
        if (cancelled) return;

        if (listener != null) {
            listener.onAdVideoEnd();
        }

        // Clearing the listener after one result means a second success or failure reaches no
        // callback.
        this.listener = null;
    }

    @Override
    public void onLoadFail(AdError adError) {
        if (cancelled) return;
        if (listener != null) {
            listener.onAdLoadFailed(adError);
        }

        this.listener = null;
    }

}
