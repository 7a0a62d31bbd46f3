/*
 * Optional native ad view callbacks; every method is an empty default, so subclasses override only
 * what they need.
 */
package com.to.adsdk.nativead;

import android.view.View;

import app.ad.AdLoadError;

public abstract class AdViewListener {

    public void onClose() {

    }

    public void onClick(View view) {

    }

    public void onRenderSuccess(View view, int id) {

    }

    public void onAdReady(AdLoadError msg) {

    }
}
