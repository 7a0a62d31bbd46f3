// Stand-in for the Anythink mediation SDK (com.anythink): names it logs and stores under.
package com.anythink.core.common.adid;

public final class LogTags {
    public static final String TAG = "anythink";
    /** Preference file of the consent state. */
    public static final String SP_NAME = "anythink_consent";

    /** Keys of the ad server's answers. */
    public static final class JsonKeys {
        public static final String RESPONSE_KEY = "response";
    }
}
