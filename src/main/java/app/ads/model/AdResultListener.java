/*
 * Receives an AdResult, success or failure, through one callback method.
 */
package app.ads.model;

public interface AdResultListener {
    void onResult(AdResult result);
}
