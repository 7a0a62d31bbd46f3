package com.lib.common.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener for callers that only override onAnimationEnd.
 */
public abstract class AnimationEndListener extends AnimatorListenerAdapter {
}
