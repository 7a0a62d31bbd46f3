package sdk.internal.common.impression;

/**
 * Told once a tracked view is on screen.
 */
public interface ViewShowListener {
    void onShow();
}
