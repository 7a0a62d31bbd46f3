// Stand-in for the Anythink mediation SDK (com.anythink): the answer to a request: onStart()
// started, onSuccess(result) answered, onNoAnswer() no answer, onFail(code, error) failed.
package com.anythink.core.common;

import app.ads.core.model.AdError;

public interface BidRequestCallback {
    void onStart();

    void onSuccess(Object result);

    void onNoAnswer();

    void onFail(String code, AdError error);
}
