/*
 * Receives NativeAd's events; onAdClosed has an empty default, while the other four must be
 * implemented. NativeAd calls all of them except onAdBound.
 */
package ads.nativead;

import android.view.View;

import app.ad.AdLoadError;
import app.ad.AdTraceInfo;

public abstract class NativeAdListener {
    public abstract void onAdBound(NativeAd ad,AdTraceInfo adTraceInfo,boolean isReplaced);

    // 原生广告渲染完成
    public abstract void onAdRendered(View nativeAdView);

    // 广告点击
    public abstract void onAdClicked(View view);

    // 广告关闭
    public void onAdClosed(){}

    // 广告错误回调
    public abstract void onAdError(AdLoadError error);
}
