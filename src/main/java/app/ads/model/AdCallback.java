/*
 * Callback told when an ad starts and as its loading progresses.
 */
package app.ads.model;

public interface AdCallback {
    void onAdStart();

    void onAdLoadProgress(int progress);
}
