/*
 * Reports a change in loaded state, plus free-text status messages.
 */
package app.ads.model;

public interface StateListener {
    void onStateChanged(boolean isLoaded);
    void onMessage(String message);
}
