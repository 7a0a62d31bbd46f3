/*
 * Listener for a status code with a message, and for an IntRange2 value.
 */
package app.withdraw.data;

public interface RangeCallback {
    void onStatusCode(int code, String message);
    void onRangeChanged(IntRange2 range);
}
