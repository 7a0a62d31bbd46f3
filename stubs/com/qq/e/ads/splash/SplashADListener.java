// Stand-in for GDT (com.qq.e): the events of a splash ad.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError error);

    void onADLoaded(long expireTimestamp);
}
