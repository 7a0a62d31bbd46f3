// Stand-in for the Anythink mediation SDK (com.anythink): asks its server whether the user is in
// the EU. There is no such server here: the request fails.
package com.anythink.core.common;

import app.ads.core.model.AdError;
import standin.StandInAds;

public class EuInfoRequest {

    public void request(final int tag, final RequestCallback callback) {
        callback.onStart();
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(String.valueOf(tag), new AdError("9999", "no EU info server", "", ""));
                callback.onFinish();
            }
        });
    }
}
