package com.lib.common.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener whose callbacks all do nothing until overridden.
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
