/*
 * Holds one event's values. A Builder collects an event id, seventeen string slots, two int slots
 * and a JSON extension string, and build() copies them into an EventParams. toMap() then flattens
 * that EventParams into a key/value map. Keys b1 through b19 stand for the numbered slots in
 * order, while eventId and jsonParam keep their own names. Null string slots are dropped from the
 * map, but eventId, jsonParam and the two int slots are always written.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no setters or getters; its values are fixed at build time and reach callers only through
 * toMap().
 */
public class EventParams {

    private String eventId;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;
    private String param6;
    private String param7;
    private String param8;
    private String param9;
    private String param10;
    private String param11;
    private String param12;
    private String param13;
    private String param14;
    private String param15;
    private String param16;
    private String param17;
    /**
     * Primitive ints, so an unset slot is 0 rather than null and cannot be told apart from an
     * explicit 0.
     */
    private int param18;
    private int param19;
    private String jsonParam; // 定制扩展参数


    /**
     * Reachable only through Builder.build(); copies each field once, so later setter calls on the
     * same Builder do not change an EventParams already built.
     */
    private EventParams(Builder builder) {
        eventId = builder.eventId;
        param1 = builder.param1;
        param2 = builder.param2;
        param3 = builder.param3;
        param4 = builder.param4;
        param5 = builder.param5;
        param6 = builder.param6;
        param7 = builder.param7;
        param8 = builder.param8;
        param9 = builder.param9;
        param10 = builder.param10;
        param11 = builder.param11;
        param12 = builder.param12;
        param13 = builder.param13;
        param14 = builder.param14;
        param15 = builder.param15;
        param16 = builder.param16;
        param17 = builder.param17;
        param18 = builder.param18;
        param19 = builder.param19;

        jsonParam = builder.jsonParam;
    }

    /**
     * Returns a new HashMap on each call. Example: eventId "e1", param1 "x" and everything else
     * unset gives {eventId=e1, b1=x, b18=0, b19=0, jsonParam=null}, since b2 to b17 are skipped as
     * null.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // Written unconditionally, so the key exists even when no event id was set; HashMap
        // accepts the null value.
        result.put("eventId", eventId);
        putIfNotNull(result, "b1", param1);
        putIfNotNull(result, "b2", param2);
        putIfNotNull(result, "b3", param3);
        putIfNotNull(result, "b4", param4);
        putIfNotNull(result, "b5", param5);
        putIfNotNull(result, "b6", param6);
        putIfNotNull(result, "b7", param7);
        putIfNotNull(result, "b8", param8);
        putIfNotNull(result, "b9", param9);
        putIfNotNull(result, "b10", param10);
        putIfNotNull(result, "b11", param11);
        putIfNotNull(result, "b12", param12);
        putIfNotNull(result, "b13", param13);
        putIfNotNull(result, "b14", param14);
        putIfNotNull(result, "b15", param15);
        putIfNotNull(result, "b16", param16);
        putIfNotNull(result, "b17", param17);
        // The int slots are autoboxed to Integer, which is never null, so b18 and b19 are always
        // present, as 0 when unset.
        putIfNotNull(result, "b18", param18);
        putIfNotNull(result, "b19", param19);
        // jsonParam
        result.put("jsonParam", jsonParam);

        return result;
    }


    /**
     * Skips null values so absent string slots leave no key at all, instead of a key mapped to
     * null.
     */
    private void putIfNotNull(Map<String, Object> map, String key, Object value) {
        if (null != value) {
            map.put(key, value);
        }
    }

    /**
     * Fields are package-private and start as null (strings) or 0 (ints); each setter overwrites
     * its slot and returns this for chaining, so calling one twice keeps the last value.
     */
    public static class Builder {
        String eventId;
        String param1;
        String param2;
        String param3;
        String param4;
        String param5;
        String param6;
        String param7;
        String param8;
        String param9;
        String param10;
        String param11;
        String param12;
        String param13;
        String param14;
        String param15;
        String param16;
        String param17;
        int param18;
        int param19;
        String jsonParam;

        public EventParams.Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventParams.Builder setParam1(String param1) {
            this.param1 = param1;
            return this;
        }

        public EventParams.Builder setParam2(String param2) {
            this.param2 = param2;
            return this;
        }

        public EventParams.Builder setParam3(String param3) {
            this.param3 = param3;
            return this;
        }

        public EventParams.Builder setParam4(String param4) {
            this.param4 = param4;
            return this;
        }

        public EventParams.Builder setParam5(String param5) {
            this.param5 = param5;
            return this;
        }

        public EventParams.Builder setParam6(String param6) {
            this.param6 = param6;
            return this;
        }

        public EventParams.Builder setParam7(String param7) {
            this.param7 = param7;
            return this;
        }

        public EventParams.Builder setParam8(String param8) {
            this.param8 = param8;
            return this;
        }

        public EventParams.Builder setParam9(String param9) {
            this.param9 = param9;
            return this;
        }

        public EventParams.Builder setParam10(String param10) {
            this.param10 = param10;
            return this;
        }

        public EventParams.Builder setParam11(String param11) {
            this.param11 = param11;
            return this;
        }

        public EventParams.Builder setParam12(String param12) {
            this.param12 = param12;
            return this;
        }

        public EventParams.Builder setParam13(String param13) {
            this.param13 = param13;
            return this;
        }

        public EventParams.Builder setParam14(String param14) {
            this.param14 = param14;
            return this;
        }

        public EventParams.Builder setParam15(String param15) {
            this.param15 = param15;
            return this;
        }

        public EventParams.Builder setParam16(String param16) {
            this.param16 = param16;
            return this;
        }

        public EventParams.Builder setParam17(String param17) {
            this.param17 = param17;
            return this;
        }

        public EventParams.Builder setParam18(int param18) {
            this.param18 = param18;
            return this;
        }

        public EventParams.Builder setParam19(int param19) {
            this.param19 = param19;
            return this;
        }

        /**
         * Stores the value under the jsonParam key used by toMap(); no JSON parsing or validation
         * happens here.
         */
        public EventParams.Builder setJsonParam(String jsonParm) {
            this.jsonParam = jsonParm;
            return this;
        }

        /**
         * Can be called repeatedly; each call yields a separate EventParams from the Builder's
         * current values.
         */
        public EventParams build() {
            return new EventParams(this);
        }

    }

}
