package rewardvideo.listener;

/**
 * Callback interface that notifies you on the state of the ads shown.
 */
public interface RewardVideoListener {
    void onAdShowed();

    void onAdPlayStart();

    void onAdPlayEnd();

    /**
     * Reports the outcome of a deeplink through the isSuccess flag.
     */
    void onDeeplinkCallback(boolean isSuccess);

    void onAdClosed();

    void onAdRewardGranted();

    void onRewardVerified(String reward, String msg);
}
