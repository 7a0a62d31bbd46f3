package com.lanlevio.cleaner.function.instanceof_;

import android.view.View;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lanlevio.cleaner.constant.AdScene;

/**
 * A native ad slot placed among the news feed's items: the feed loads the ad of its scene when the
 * row is first bound and keeps the rendered view here for later binds.
 */
public class NativeAdData implements IBasicCPUData {
    private final AdScene adScene;
    public View adView;

    public NativeAdData(AdScene adScene) {
        this.adScene = adScene;
    }

    public AdScene getAdScene() {
        return adScene;
    }
}
