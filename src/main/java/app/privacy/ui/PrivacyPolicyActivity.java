/*
 * Shows a privacy policy page and passes the user's choice back through a static callback.
 * onCreate takes the policy URL from the consent config, or a fixed default when it is missing or
 * empty. It then locks orientation to the current one and loads the page. The view's listener
 * records whether back is allowed and signals the start, then reports a choice and finishes. The
 * static callback is cleared after one report and on destroy.
 */
package app.privacy.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.anythink.core.activity.component.PrivacyPolicyView;
import com.anythink.core.common.adid.SdkContext;

import app.ads.core.data.ConsentConfig;
import app.ads.core.data.ConsentConfigProvider;
import app.ads.model.AdCallback;

/**
 * Activity hosting a {@link PrivacyPolicyView}.
 */
public class PrivacyPolicyActivity extends Activity {
    /**
     * Set by the caller before launch; it is cleared after a choice and in onDestroy, so each
     * launch must set it again.
     */
    public static AdCallback sCallback;

    String              policyUrl;
    PrivacyPolicyView   policyView;
    /**
     * True only after the page has loaded; it gates onBackPressed.
     */
    boolean             agreed;

    @Override
    public void onBackPressed() {
        // Ignore back until the policy view has allowed it.
        if (agreed) super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ConsentConfig consent = ConsentConfigProvider.getInstance(getApplicationContext()).getConfig(SdkContext.getInstance().getAppId());
        if (consent != null) policyUrl = consent.getPrivacyPolicyUrl();
        if (TextUtils.isEmpty(policyUrl))
            policyUrl = "https://img.anythinktech.com/gdpr/PrivacyPolicySetting.html";

        Configuration cfg = getResources().getConfiguration();
        // The sensor variants keep the current orientation while still allowing its 180-degree
        // flip.
        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // If setup throws, the exception is dropped and the activity finishes.
        try {
            policyView = new PrivacyPolicyView(this);
            policyView.setResultCallbackListener(new PrivacyPolicyView.ResultCallbackListener() {
                @Override public void onPageLoadFail() {
                    agreed = false;
                }
                @Override public void onPageLoaded() {
                    agreed = true;
                    if (sCallback != null) sCallback.onAdStart();
                }
                @Override public void onLevelSelect(int action) {
                    // Cleared right after reporting, so a later selection cannot report again.
                    if (sCallback != null) { sCallback.onAdLoadProgress(action); sCallback = null; }
                    finish();
                }
            });
            setContentView(policyView);
            policyView.loadPolicyUrl(policyUrl);
        } catch (Exception ignored) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (policyView != null) policyView.destroy();
        sCallback = null;
        super.onDestroy();
    }
}
