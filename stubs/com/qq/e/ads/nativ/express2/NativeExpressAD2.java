// Stand-in for GDT (com.qq.e): loads express native ads: placeholders when the pos id is
// non-empty, an error when it is empty.
package com.qq.e.ads.nativ.express2;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

public class NativeExpressAD2 {
    private final Context context;
    private final String posId;
    private final AdLoadListener listener;

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError error);
    }

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Empty here, as is setVideoOption2 below, so the ad size is ignored; the real SDK uses the
     * width and height to size the express ad.
     */
    public void setAdSize(int width, int height) {
    }

    public void setVideoOption2(VideoOption2 option) {
    }

    public void loadAd(final int count) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(posId)) {
                    List<NativeExpressADData2> ads = new ArrayList<>();
                    for (int i = 0; i < Math.max(1, count); i++) {
                        ads.add(new NativeExpressADData2(context));
                    }
                    listener.onLoadSuccess(ads);
                } else {
                    listener.onNoAD(new AdError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG));
                }
            }
        });
    }
}
