/*
 * Callback contract that receives a reward amount with the resulting balance, or an error message.
 */
package app.withdraw;

public interface RewardListener {
    void onReward(float reward, float balance);

    void onError(String error);
}
