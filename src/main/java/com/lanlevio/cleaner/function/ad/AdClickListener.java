/*
 * When a native ad finishes rendering, this listener asks the ad manager to preload another native
 * ad. The source and unit of that ad come from the scene given at construction, and subclasses
 * supply the other listener callbacks.
 */
package com.lanlevio.cleaner.function.ad;

import android.view.View;

import com.lanlevio.cleaner.constant.AdScene;
import com.lib.common.base.BaseApplication;

import app.ad.AdManager;
import app.ad.AdParams;
import ads.nativead.NativeAdListener;

public abstract class AdClickListener extends NativeAdListener {
    /**
     * May be null, and then rendering triggers no preload at all.
     */
    private AdScene adScene;

    public AdClickListener(AdScene adScene) {
        this.adScene = adScene;
    }

    @Override
    public void onAdRendered(View view) {
        reportClick();
    }

    private void reportClick() {
        if (adScene != null) {
            AdParams adParams = new AdParams.Builder()
                    .setAdSource(adScene.getAdSceneId())
                    .setAdUnitId(adScene.getAdSceneDesc())
                    .build();
            AdManager.getInstance().preloadNativeAd(BaseApplication.getInstance(), adParams);
        }
    }
}
