package ads.sdk.activity.base.ad;

/**
 * What a showing full-screen ad reports: shown (double__4), clicked (implements__4), video start
 * (this__5) and end (short__4), deeplink result, error (this__6) and closed (catch__4).
 */
public interface AdStateCallback {
    void double__4();

    void implements__4();

    void this__5();

    void short__4();

    void onDeeplinkCallback(boolean success);

    void this__6(String errorCode, String errorMsg);

    void catch__4();
}
