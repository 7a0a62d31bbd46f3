// Stand-in for the Anythink mediation SDK (com.anythink): the answer to one of its server requests.
package com.anythink.core.common;

import app.ads.core.model.AdError;

public interface RequestCallback {
    void onStart();

    void onSuccess(Object result);

    void onFailure(String requestTag, AdError error);

    void onFinish();
}
