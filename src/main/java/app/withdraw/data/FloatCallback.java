/*
 * Same two hooks as AmountCallback: a float amount and an error message.
 */
package app.withdraw.data;

public interface FloatCallback {

    void onAmount(float amount);
    void onError(String error);

}
