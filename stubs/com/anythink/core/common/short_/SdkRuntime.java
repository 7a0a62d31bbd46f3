// Stand-in for the Anythink mediation SDK (com.anythink): the SDK context under the second name
// the callers use, with its debug log; see com.anythink.core.common.adid.SdkContext.
package com.anythink.core.common.short_;

public class SdkRuntime extends com.anythink.core.common.adid.SdkContext {
    private SdkRuntime() {
    }

    /** Writes a debug line of the SDK. */
    public static void logDebug(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
