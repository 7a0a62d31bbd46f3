/*
 * Requests the internal interstitial as soon as the screen is created. Through exit, it closes the
 * main screen and itself once the ad reports its impression, or when the onBannerReplaced callback
 * brings a load error. The main screen learns of this through FinishSelfEvent, so this screen
 * needs no reference to it.
 */
package com.lanlevio.cleaner.v.a.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdEventReporter;
import com.lanlevio.cleaner.function.model.FinishSelfEvent;

import org.greenrobot.eventbus.EventBus;

import ads.interstitial.InterstitialAd;
import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;

/**
 * The exit screen (the exit config's first mode): shows the exit interstitial, then closes the
 * main screen and itself, whether the ad was closed or did not load.
 */
public class EA extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EA.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_ad);
        AdScene scene = AdScene.INTERACTION_VIDEO_INTERNAL;
        AdParams params = new AdParams.Builder().setAdUnitId(scene.getAdSceneDesc()).setAdSource(scene.getAdSceneId()).build();
        AdManager.getInstance().loadInterstitialAd(this, params, new AdEventReporter() {
            @Override
            public void onBannerFailed(InterstitialAd ad, AdTraceInfo traceInfo, boolean isDirect) {
                // This callback receives the interstitial itself and shows it over this screen
                // right away.
                ad.show(EA.this);
            }

            @Override
            public void onBannerImpression(AdTraceInfo traceInfo) {
                // super runs first, so its handling of the impression happens before the screens
                // close.
                super.onBannerImpression(traceInfo);
                exit();
            }

            @Override
            public void onBannerReplaced(AdLoadError error, AdTraceInfo traceInfo) {
                exit();
            }
        });
    }

    private void exit() {
        // Posted before finish so the main screen closes along with this one.
        EventBus.getDefault().post(new FinishSelfEvent());
        finish();
    }
}
