// Stand-in for GDT (com.qq.e): a self-rendered native ad with plain texts and a video whose frame
// shows a placeholder. Bound to a container, it reports exposed once that is on screen, and
// passes on clicks of the clickable views.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import standin.StandInAds;

public class NativeUnifiedADData {
    private final Context context;
    private NativeADEventListener listener;

    NativeUnifiedADData(Context context) {
        this.context = context;
    }

    public String getTitle() {
        return "GDT ad";
    }

    public String getDesc() {
        return "A stand-in ad from GDT";
    }

    public String getCTAText() {
        return "Open";
    }

    /**
     * The icon URL is null here, where GDT gives the ad's icon.
     */
    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public List<String> getImgList() {
        return null;
    }

    /** 2: video. */
    public int getAdPatternType() {
        return 2;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /**
     * The context and logoParams are ignored, so no ad logo is added, unlike GDT, which places its
     * logo in the container by logoParams.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
            }
        }
        StandInAds.onShown(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    public void preloadVideo(final VideoPreloadListener preloadListener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                preloadListener.onVideoCached();
            }
        });
    }

    /**
     * The option is ignored and no video plays; the listener hears init, ready and start, but
     * never loaded or completed.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener mediaListener) {
        mediaView.removeAllViews();
        mediaView.addView(StandInAds.placeholder(context, "GDT"), new FrameLayout.LayoutParams(-1, -2));
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                mediaListener.onVideoInit();
                mediaListener.onVideoReady();
                mediaListener.onVideoStart();
            }
        });
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
