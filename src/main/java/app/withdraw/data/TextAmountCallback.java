/*
 * Listener with a message-string hook and a float cash hook, and no error hook.
 */
package app.withdraw.data;

public interface TextAmountCallback {

    void onSuccess(String msg);
    void onAmount(float cash);

}
