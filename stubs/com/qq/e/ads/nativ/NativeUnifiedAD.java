// Stand-in for GDT (com.qq.e): loads self-rendered native ads: placeholders when the pos id is
// non-empty, an error when it is empty.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

public class NativeUnifiedAD {
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (StandInAds.fills(posId)) {
                    List<NativeUnifiedADData> ads = new ArrayList<>();
                    // This always gives exactly max(1, count) ads, where GDT returns what its
                    // servers fill.
                    for (int i = 0; i < Math.max(1, count); i++) {
                        ads.add(new NativeUnifiedADData(context));
                    }
                    listener.onADLoaded(ads);
                } else {
                    listener.onNoAD(new AdError(StandInAds.NO_FILL, StandInAds.NO_FILL_MSG));
                }
            }
        });
    }
}
