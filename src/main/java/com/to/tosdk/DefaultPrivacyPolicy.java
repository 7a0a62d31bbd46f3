/*
 * SplashFlag implementation whose isEnabled always returns false.
 */
package com.to.tosdk;

import com.to.tosdk.callback.SplashFlag;

public class DefaultPrivacyPolicy implements SplashFlag {

    @Override
    public boolean isEnabled() {
        return false;
    }
}
