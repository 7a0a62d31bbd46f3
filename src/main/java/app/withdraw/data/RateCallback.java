/*
 * Listener with one hook for a float rate and one for an error message.
 */
package app.withdraw.data;

public interface RateCallback {
    void onRate(float rate);
    void onError(String message);
}
