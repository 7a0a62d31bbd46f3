// Stand-in for the Anythink mediation SDK (com.anythink): its constants: preference file names,
// the log tag, and (AdEvents) the names of the logged ad events.
package com.anythink.core.common.short_;

public class SdkConst {
    /** Preference file of the bid responses. */
    public static final String SP_BID_CACHE = "anythink_bid_cache";
    /** Preference file of the render state. */
    public static final String SP_RENDER = "anythink_render";
    /** Log tag. */
    public static final String LOG_TAG = "anythink";
    /** Preference file of the frequency caps. */
    public static final String SP_CAP = "anythink_cap";
    /** Preference file of the SDK state (pacing, device ids). */
    public static final String SP_SDK = "anythink_sdk";

    /** Names of the logged ad events. */
    public static class AdEvents {
        public static final String REWARDED_VIDEO = "RewardedVideo";
        public static final String IS_READY = "isReady";
        public static final String LOAD = "load";
        public static final String SHOW = "show";
        public static final String STATUS = "status";
        public static final String START = "start";
        public static final String CLICK = "click";
        public static final String CLOSE = "close";
        public static final String IMPRESSION = "impression";
        public static final String SUCCESS = "success";
    }
}
