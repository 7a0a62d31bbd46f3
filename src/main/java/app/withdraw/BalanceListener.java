/*
 * Callback contract that receives either a balance as a float or an error message.
 */
package app.withdraw;

public interface BalanceListener {
    void onBalance(float balance);

    void onError(String error);
}
