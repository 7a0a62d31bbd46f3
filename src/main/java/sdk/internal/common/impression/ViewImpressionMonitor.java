/*
 * Calls a listener's onShow once the tracked view is attached to a window: at once if it already
 * is, otherwise on its next attach. Each startTracking first drops the listener still waiting on
 * the previous view; stopTracking drops it without a call.
 */
package sdk.internal.common.impression;

import android.content.Context;
import android.view.View;

/**
 * Tells the listener when the tracked view is on screen (attached to a window).
 */
public class ViewImpressionMonitor {
    private View view;
    private View.OnAttachStateChangeListener attachListener;

    public ViewImpressionMonitor(Context context) {
    }

    public void startTracking(View view, final ViewShowListener listener) {
        stopTracking();
        this.view = view;
        if (view.isAttachedToWindow()) {
            listener.onShow();
            return;
        }
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The listener removes itself, so a later detach and reattach of the same view
                // does not call onShow again.
                v.removeOnAttachStateChangeListener(this);
                listener.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(attachListener);
    }

    public void stopTracking() {
        if (view != null && attachListener != null) {
            view.removeOnAttachStateChangeListener(attachListener);
        }
        view = null;
        attachListener = null;
    }
}
