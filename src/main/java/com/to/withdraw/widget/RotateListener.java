/*
 * Callbacks a turntable spin reports: start, each animation frame, and landing sector.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;

public interface RotateListener {
    void onRotateStart();

    void onRotateEnd(int sector, String extra);

    void onRotateUpdate(ValueAnimator animator);
}
