/*
 * Listener receiving an int progress with a float cash value, plus an error hook.
 */
package app.withdraw.data;

public interface ProgressCallback {

    void onProgress(int curPorgress, float finalCash);
    void onError(String error);

}
