/*
 * Interface that adds nothing to NoInternalSplashAd; implementing it means implementing that
 * interface's methods.
 */
package com.to.tosdk;

public interface ToSdkCallback extends NoInternalSplashAd {
}
