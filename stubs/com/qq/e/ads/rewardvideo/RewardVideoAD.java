// Stand-in for GDT (com.qq.e): a reward video ad. It loads when the pos id is non-empty; shown, it
// reports at once as if watched to the end: shown, exposed, video complete, reward, closed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;

import standin.StandInAds;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(posId)) {
                    listener.onADLoad();
                    listener.onVideoCached();
                } else {
                    listener.onError(new AdError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG));
                }
            }
        });
    }

    public VideoAdValidity checkValidity() {
        return shown ? VideoAdValidity.SHOWED : VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        shown = true;
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                listener.onReward(new HashMap<String, Object>());
            }
        });
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                listener.onADClose();
            }
        });
    }
}
