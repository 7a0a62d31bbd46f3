/*
 * Interface with a single boolean query, isEnabled, through which implementers report an on or off
 * state.
 */
package com.to.tosdk.callback;

public interface SplashFlag {
    boolean isEnabled();
}
