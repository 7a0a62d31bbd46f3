/*
 * Callback contract for a withdrawal: start, success with the amount and the amount left, or
 * failure with a message.
 */
package app.withdraw;

public interface WithdrawListener {
    void onStart();
    void onSuccess(float amount, float amountLeft);
    void onFailure(String error);
}
