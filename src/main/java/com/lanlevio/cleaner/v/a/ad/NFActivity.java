/*
 * Loads one native ad for its scene, shows it through the ad object once bound, and places the
 * rendered view in the ad container. The screen closes on its own close button, on the ad's close
 * callback or on a load error. The bound ad is kept in a field so onDestroy can release it.
 */
package com.lanlevio.cleaner.v.a.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.ad.AdClickListener;

import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.nativead.NativeAd;

/**
 * Full-screen native ad shown as a result page closes: scene NATIVE_RESULT_BACK, or NATIVE_OUTSIDE
 * when the page was opened from a popup outside the app. It closes by its button, the ad's own
 * close, or when no ad comes.
 */
public class NFActivity extends AppCompatActivity {
    private NativeAd nativeAd;

    public static void start(Activity activity) {
        // Source 0 goes through the same scene choice in onCreate as any other source.
        startForResult(activity, 0);
    }

    public static void startForResult(Activity activity, @SplashSource.FromSourceValue int source) {
        Intent intent = new Intent(activity, NFActivity.class);
        SplashSource.putSplashFrom(intent, source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nf);
        findViewById(R.id.nf_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ViewGroup adContainer = findViewById(R.id.nf_ad_lay);
        // The scene decides both the ad source id and the ad unit id sent in the request below.
        AdScene scene = SplashSource.isExtendedSource(SplashSource.getSplashFrom(getIntent()))
                ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_RESULT_BACK;
        AdParams adParams = new AdParams.Builder()
                .setAdSource(scene.getAdSceneId())
                .setAdUnitId(scene.getAdSceneDesc())
                .setSize(getResources().getDisplayMetrics().widthPixels, 0)
                .setAdType(AdParams.KIND_EIGHT)
                .build();
        AdManager.getInstance().loadNativeAd(this, adParams, new AdClickListener(scene) {
            @Override
            public void onAdBound(NativeAd ad, AdTraceInfo adTraceInfo, boolean isReplaced) {
                // An ad bound after finish has begun is neither kept nor shown.
                if (isFinishing()) {
                    return;
                }
                nativeAd = ad;
                ad.show(NFActivity.this);
            }

            @Override
            public void onAdRendered(View nativeAdView) {
                super.onAdRendered(nativeAdView);
                // Clearing first keeps at most one ad view in the container if rendering happens
                // more than once.
                adContainer.removeAllViews();
                adContainer.addView(nativeAdView);
            }

            // A click runs nothing here, so the screen stays open afterwards.
            @Override
            public void onAdClicked(View view) {
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdError(AdLoadError error) {
                // With no ad there is nothing to show, so the screen closes rather than stay
                // blank.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
    }
}
