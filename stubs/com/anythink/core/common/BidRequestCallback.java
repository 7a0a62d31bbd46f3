// Stand-in for the Anythink mediation SDK (com.anythink): the answer to a request (obfuscated
// names): a() started, a(result) answered, b() no answer, this__5(code, error) failed.
package com.anythink.core.common;

import app.ads.core.model.AdError;

public interface BidRequestCallback {
    void onStart();

    void onSuccess(Object result);

    void onNoAnswer();

    void onFail(String code, AdError error);
}
