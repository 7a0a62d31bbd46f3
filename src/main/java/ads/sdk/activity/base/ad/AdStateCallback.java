package ads.sdk.activity.base.ad;

/**
 * What a showing full-screen ad reports: shown (onAdShow), clicked (onAdClick), video start
 * (onVideoStart) and end (onVideoEnd), deeplink result, error (onAdError) and closed (onAdClose).
 */
public interface AdStateCallback {
    void onAdShow();

    void onAdClick();

    void onVideoStart();

    void onVideoEnd();

    void onDeeplinkCallback(boolean success);

    void onAdError(String errorCode, String errorMsg);

    void onAdClose();
}
