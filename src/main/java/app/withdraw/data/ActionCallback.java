/*
 * Listener with a no-argument completion hook and an error-message hook.
 */
package app.withdraw.data;

public interface ActionCallback {
    void onComplete();
    void onError(String error);
}
