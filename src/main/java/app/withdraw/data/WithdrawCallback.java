/*
 * Listener with a success hook taking content text, and a failure hook with a status code.
 */
package app.withdraw.data;

public interface WithdrawCallback {

    void onSuccess(String content);

    void onFailure(int statusCode, String errorMsg);

}
