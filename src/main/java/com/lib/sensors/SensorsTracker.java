/*
 * Starts the analytics SDK with fixed super properties and then sends named events; ad events are
 * first flattened from SaAdDot fields into a JSON object. init starts the SDK before the tracking
 * methods use its shared instance.
 */
package com.lib.sensors;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's events through the Sensors Analytics SDK. Without a server URL the SDK keeps the
 * events on the device.
 */
public class SensorsTracker {
    private static final SensorsTracker INSTANCE = new SensorsTracker();

    public static SensorsTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appKey, int sdkVersionCode, boolean showCloseButton) {
        SensorsDataAPI.startWithConfigOptions(application, new SAConfigOptions(""));
        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put("appKey", appKey);
            superProperties.put("sdkVersionCode", sdkVersionCode);
            superProperties.put("showCloseButton", showCloseButton);
        } catch (JSONException ignore) {
        }
        // The SDK adds super properties to every event tracked after this call, so appKey,
        // sdkVersionCode and showCloseButton ride along with each one.
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
    }

    public void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public void trackAdEvent(SaAdDotBuilder.SaAdDot dot) {
        JSONObject properties = new JSONObject();
        // JSONObject.put with a null value removes the key, so unset string fields such as
        // errorDetail are left out rather than sent as null, while isSucceed and the two ints are
        // always present.
        try {
            properties.put("isSucceed", dot.isSucceed);
            properties.put("errorDetail", dot.errorDetail);
            properties.put("adPlatform", dot.adPlatform);
            properties.put("adId", dot.adId);
            properties.put("adTraceId", dot.adTraceId);
            properties.put("adIdThird", dot.adIdThird);
            properties.put("adPrice", dot.adPrice);
            properties.put("adIndex", dot.adIndex);
            properties.put("adPosPlan", dot.adPosPlan);
            properties.put("adPosSceneName", dot.adPosSceneName);
            properties.put("adPosType", dot.adPosType);
            properties.put("posId", dot.posId);
        } catch (JSONException ignore) {
        }
        // The event name travels as the event itself, not as a property, and a null name is passed
        // to the SDK as it is.
        trackEvent(dot.getEventName(), properties);
    }
}
