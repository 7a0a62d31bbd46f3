// Stand-in for the Anythink mediation SDK (com.anythink): the answer to a native placement's load
// (obfuscated name): this__5 loaded, this__6 failed.
package com.anythink.nativead.api;

import app.ads.core.model.AdError;

public interface int__2 {
    void this__5();

    void this__6(AdError error);
}
