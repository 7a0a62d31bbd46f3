/*
 * Listener with a text-content hook and a failure hook carrying a status code and message.
 */
package app.withdraw.data;

public interface RequestCallback {

    void onMessage(String content);
    void onFailure(int statusCode, String msg);

}
