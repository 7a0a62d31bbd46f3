/*
 * Shows a self-rendered native ad from one network using template style "8". render inflates the
 * style's layout, binds the ad's data into it and wraps it in a NativeAdContainer. bindAdToView
 * then registers the clickable views and an event listener; the listener and the container are
 * shared by the close button and the status callbacks. The install button text follows the app
 * download state, and click, exposure and close are each reported through the loader singleton.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ad.AdTraceInfo;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdRequest;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.nativerender.BaseNativeStyle;
import com.to.adsdk.nativerender.NativeAdStyle2YesNo;
import com.to.adsdk.nativerender.NativeRenderFactory;
import com.to.adsdk.nativead.view.GdtNativeAdInfo;

import java.util.List;

public class GdtUnifiedNativeAd extends BaseNativeAd {

    public static final String TAG = "GDTNativeAdWrap";

    private NativeUnifiedADData unifiedAd;
    private NativeAdContainer adContainer;
    private AdViewListener listener;
    private BaseNativeStyle nativeStyle;

    public GdtUnifiedNativeAd(AdRequest ad, NativeUnifiedADData data) {
        super(ad);
        this.unifiedAd = data;
    }

    @Override
    public void destroy() {
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }

    @Override
    public void resume() {
        if (unifiedAd != null) {
            unifiedAd.resume();
        }
    }

    @Override
    public void pause() {
    }

    /**
     * Sets the button label from the ad state. Non-app ads read "浏览" (browse). App ads map status
     * 0 to download, 4 to the live percentage (progress 37 shows "37%"), 8 to install, 16 to a
     * retry-download label, 1 to launch and 2 to update; any other status falls back to browse.
     * Does nothing until render has chosen a style.
     */
    public void updateButtonText() {
        if (unifiedAd != null && nativeStyle != null) {
            TextView button = nativeStyle.getInstallButton();
            if (!unifiedAd.isAppAd()) {
                button.setText("浏览");
                return;
            }
            switch (unifiedAd.getAppStatus()) {
                case 0:
                    button.setText("下载");
                    break;
                case 4:
                    button.setText(unifiedAd.getProgress() + "%");
                    break;
                case 8:
                    button.setText("安装");
                    break;
                case 16:
                    button.setText("下载失败，重新下载");
                    break;
                case 1:
                    button.setText("启动");
                    break;
                case 2:
                    button.setText("更新");
                    break;
                default:
                    button.setText("浏览");
            }
        }
    }

    public AdTraceInfo toAdModel() {
        return GdtAdLoader.getInstance().buildErrorInfo(getAdUnitId(), getPlacementId(), getRequestId());
    }

    /**
     * Needs nativeStyle and adContainer, so it runs only from render after both exist; the
     * clickable views come from the template.
     */
    private void bindAdToView(Context context) {
        List<View> clickableViews = nativeStyle.getClickableViews();
        unifiedAd.bindAdToView(context, adContainer, null, clickableViews);
        unifiedAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                Log.d(TAG, "广告被点击");
                reportEvent("9000000042");
            }

            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADExposed() {
                Log.d(TAG, "广告曝光");
                reportEvent("9000000041");
            }

            // Download state changes re-run the button label so the percentage updates live.
            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "广告状态变化");
                updateButtonText();
            }
        });

        // The label is set once right away rather than waiting for the first status change.
        updateButtonText();
        nativeStyle.applyDislikeVisibility();
        View dislikeButton = nativeStyle.getDislikeButton();
        // Only a visible dislike button gets a handler; clicking it detaches the container,
        // reports the close and calls onClose.
        if (dislikeButton != null && dislikeButton.getVisibility() == View.VISIBLE) {
            dislikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ViewGroup parent = (ViewGroup) adContainer.getParent();
                    parent.removeView(adContainer);
                    reportEvent("9000000043");
                    if (listener != null) {
                        listener.onClose();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        }
    }

    @Override
    public void render(Context context, AdViewListener listener) {
        if (unifiedAd == null) {
            return;
        }
        this.listener = listener;

        // The template id is fixed at "8" whatever the network; the yes/no style marks the ad
        // shown before anything is built.
        this.nativeStyle = NativeRenderFactory.create(ad, "8");
        if (nativeStyle instanceof NativeAdStyle2YesNo) {
            setShown(true);
        }
        // The container is built once: a later render only swaps the listener and does not call
        // onRenderSuccess again.
        if (adContainer == null && nativeStyle != null) {
            View view = LayoutInflater.from(context).inflate(nativeStyle.getLayoutId(), null);
            this.nativeStyle.bindView(context, view, new GdtNativeAdInfo(ad, unifiedAd));
            adContainer = new NativeAdContainer(context);
            adContainer.addView(view);
            bindAdToView(context);
            this.listener.onRenderSuccess(adContainer, index);
        }
    }

    private void reportEvent(String eventId) {
        GdtAdLoader.getInstance().reportSdkEvent(eventId, "11", ad);
    }

    private void reportError(AdError adError) {
        GdtAdLoader.getInstance().reportError("11", ad, adError);
    }

    private void reportDuration(long duration) {
        GdtAdLoader.getInstance().reportDuration("11", ad, duration);
    }

}
