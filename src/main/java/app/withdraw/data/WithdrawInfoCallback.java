/*
 * Listener delivering a WithdrawInfo, with a separate hook for an error message.
 */
package app.withdraw.data;

public interface WithdrawInfoCallback {

    void onWithdrawInfo(WithdrawInfo info);
    void onError(String errorMsg);

}
