// Stand-in for the Anythink mediation SDK (com.anythink): the answer to a native placement's load:
// loaded or failed.
package com.anythink.nativead.api;

import app.ads.core.model.AdError;

public interface NativeLoadCallback {
    void onLoaded();

    void onLoadFailed(AdError error);
}
