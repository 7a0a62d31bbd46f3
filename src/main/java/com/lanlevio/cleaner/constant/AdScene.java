/*
 * Fixed set of ad scenes, each pairing a config id with a description; the ten constants are also
 * gathered into SCENES so createAdScene can map a description string back to its constant by a
 * linear search, falling back to a fresh scene with an empty id.
 */
package com.lanlevio.cleaner.constant;

/**
 * An ad scene: its id is the key of the scene's ad config from the server, its description the
 * label the ad is requested and reported under.
 */
public final class AdScene {
    public static final AdScene NATIVE_INTERNAL = new AdScene("native_internal", "native ad inside the app");
    public static final AdScene NATIVE_EXTERNAL = new AdScene("native_external", "native ad outside the app");
    public static final AdScene NATIVE_EXTERNAL2 = new AdScene("native_external2", "second native ad outside the app");
    public static final AdScene NATIVE_OUTSIDE = new AdScene("native_outside", "native ad on outside pages");
    public static final AdScene NATIVE_RESULT_BACK = new AdScene("native_result_back", "native ad on return from a result");
    public static final AdScene NATIVE_INTERNAL_FEEDS = new AdScene("native_internal_feeds", "native ad in the inside feeds");
    public static final AdScene NATIVE_EXTERNAL_FEEDS = new AdScene("native_external_feeds", "native ad in the outside feeds");
    public static final AdScene INTERACTION_VIDEO_INTERNAL = new AdScene("interaction_video_internal", "interstitial inside the app");
    public static final AdScene INTERACTION_VIDEO_OUTSIDE = new AdScene("interaction_video_outside", "interstitial outside the app");
    public static final AdScene REWARD_VIDEO_INTERNAL = new AdScene("reward_video_internal", "reward video inside the app");

    /**
     * Must list every constant, and must stay below their declarations: static fields initialise
     * in order, so an earlier SCENES would hold nulls and createAdScene would throw on them.
     */
    private static final AdScene[] SCENES = {NATIVE_INTERNAL, NATIVE_EXTERNAL, NATIVE_EXTERNAL2,
            NATIVE_OUTSIDE, NATIVE_RESULT_BACK, NATIVE_INTERNAL_FEEDS, NATIVE_EXTERNAL_FEEDS,
            INTERACTION_VIDEO_INTERNAL, INTERACTION_VIDEO_OUTSIDE, REWARD_VIDEO_INTERNAL};

    private final String adSceneId;
    private final String adSceneDesc;

    private AdScene(String adSceneId, String adSceneDesc) {
        this.adSceneId = adSceneId;
        this.adSceneDesc = adSceneDesc;
    }

    /**
     * The scene with this description; an unknown description gives a scene with an empty id.
     */
    public static AdScene createAdScene(String adSceneDesc) {
        // The match is by equals on the description, so a null argument matches nothing and the
        // fallback then carries a null description; each miss builds a new instance, which is
        // never == any constant.
        for (AdScene scene : SCENES) {
            if (scene.adSceneDesc.equals(adSceneDesc)) {
                return scene;
            }
        }
        return new AdScene("", adSceneDesc);
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdSceneDesc() {
        return adSceneDesc;
    }
}
