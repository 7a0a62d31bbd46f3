package com.to.tosdk;

/**
 * Marks a screen on whose start the return splash ad is not shown (SplashAdHelper).
 */
public interface NoInternalSplashAd {
}
