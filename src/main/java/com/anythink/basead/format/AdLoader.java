/*
 * Contract for ad formats: start a load with extra options, check readiness, and receive load
 * callbacks.
 */
package com.anythink.basead.format;

import com.anythink.basead.listener.AdLoadListener;

import java.util.Map;

public interface AdLoader {
    void load(Map<String, Object> extraInfo);

    boolean isReady();

    void setLoadListener(AdLoadListener listener);
}
