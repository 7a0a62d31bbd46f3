// Stand-in for GDT (com.qq.e): an express native ad whose view is a placeholder; it reports
// rendered, then exposed once the view is on screen, and passes on clicks.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import standin.StandInAds;

public class NativeExpressADData2 {
    private final Context context;
    private AdEventListener listener;
    private View view;

    NativeExpressADData2(Context context) {
        this.context = context;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void render() {
        if (view == null) {
            view = StandInAds.placeholder(context, "GDT");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            StandInAds.onShown(view, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onExposed();
                    }
                }
            });
        }
        // Here render always reports success, once per call, and never calls onRenderFail; the
        // real SDK renders the ad and can fail.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess();
                }
            }
        });
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
