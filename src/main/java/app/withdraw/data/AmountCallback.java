/*
 * Listener with one hook for a float amount and one for errors.
 */
package app.withdraw.data;

public interface AmountCallback {

    void onAmount(float amount);
    void onError(String error);

}
