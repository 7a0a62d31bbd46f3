// Stand-in for the Anythink mediation SDK (com.anythink): its constants (obfuscated names):
// preference file names, the log tag, and (catch__3) the names of the logged ad events.
package com.anythink.core.common.short_;

public class catch__2 {
    /** Preference file of the bid responses. */
    public static final String default__2 = "anythink_bid_cache";
    /** Preference file of the render state. */
    public static final String extends__2 = "anythink_render";
    /** Log tag. */
    public static final String protected__2 = "anythink";
    /** Preference file of the frequency caps. */
    public static final String throws__2 = "anythink_cap";
    /** Preference file of the SDK state (pacing, device ids). */
    public static final String char__2 = "anythink_sdk";

    /** Names of the logged ad events. */
    public static class catch__3 {
        public static final String strictfp__3 = "RewardedVideo";
        public static final String synchronized__2 = "isReady";
        public static final String char__2 = "load";
        public static final String class__2 = "show";
        public static final String throws__2 = "status";
        public static final String void__4 = "start";
        public static final String catch__4 = "click";
        public static final String implements__4 = "close";
        public static final String double__4 = "impression";
        public static final String int__4 = "success";
    }
}
