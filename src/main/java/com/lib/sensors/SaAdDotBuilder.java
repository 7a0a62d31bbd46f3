/*
 * Collects ad event fields through chained setters into one SaAdDot, which SensorsTracker in the
 * same package reads field by field.
 */
package com.lib.sensors;

/**
 * Builds the ad event that SensorsTracker sends: its name and properties.
 */
public class SaAdDotBuilder {
    /**
     * The builder fills this one object in place, and build hands out the same instance, so
     * setters called after build still change it.
     */
    private final SaAdDot dot = new SaAdDot();

    /**
     * Each setter returns this so calls can chain; a later call to the same setter overwrites the
     * earlier value.
     */
    public SaAdDotBuilder eventName(String eventName) {
        dot.eventName = eventName;
        return this;
    }

    public SaAdDotBuilder isSucceed(boolean succeed) {
        dot.isSucceed = succeed;
        return this;
    }

    public SaAdDotBuilder errorDetail(String errorDetail) {
        dot.errorDetail = errorDetail;
        return this;
    }

    public SaAdDotBuilder adPlatform(String adPlatform) {
        dot.adPlatform = adPlatform;
        return this;
    }

    public SaAdDotBuilder adId(String adId) {
        dot.adId = adId;
        return this;
    }

    public SaAdDotBuilder adTraceId(String adTraceId) {
        dot.adTraceId = adTraceId;
        return this;
    }

    public SaAdDotBuilder adIdThird(String adIdThird) {
        dot.adIdThird = adIdThird;
        return this;
    }

    /**
     * Price and index are plain ints, so an unset one is sent as 0.
     */
    public SaAdDotBuilder adPrice(int adPrice) {
        dot.adPrice = adPrice;
        return this;
    }

    public SaAdDotBuilder adIndex(int adIndex) {
        dot.adIndex = adIndex;
        return this;
    }

    public SaAdDotBuilder adPosPlan(String adPosPlan) {
        dot.adPosPlan = adPosPlan;
        return this;
    }

    public SaAdDotBuilder adPosSceneName(String adPosSceneName) {
        dot.adPosSceneName = adPosSceneName;
        return this;
    }

    public SaAdDotBuilder adPosType(String adPosType) {
        dot.adPosType = adPosType;
        return this;
    }

    public SaAdDotBuilder posId(String posId) {
        dot.posId = posId;
        return this;
    }

    public SaAdDot build() {
        return dot;
    }

    /**
     * The fields are package-private so SensorsTracker can read them without getters; only the
     * event name has one.
     */
    public static class SaAdDot {
        String eventName;
        /**
         * Defaults to true, so an event built without calling isSucceed is reported as a success.
         */
        boolean isSucceed = true;
        String errorDetail;
        String adPlatform;
        String adId;
        String adTraceId;
        String adIdThird;
        int adPrice;
        int adIndex;
        String adPosPlan;
        String adPosSceneName;
        String adPosType;
        String posId;

        /**
         * Null when eventName was never set.
         */
        public String getEventName() {
            return eventName;
        }
    }
}
