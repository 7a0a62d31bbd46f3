/*
 * Listener with one hook for an int status code and one for errors.
 */
package app.withdraw.data;

public interface CodeCallback {

    void onCode(int statusCode);
    void onError(String error);

}
