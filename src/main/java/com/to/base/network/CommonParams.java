/*
 * Builds a new JSON object on each call from device readings (DeviceInfo, NetworkInfo2, Build),
 * fixed values, and static settings held in SdkInitState, ProductConfig and this class. Optional
 * keys are added only when their source has a value. A trace id is created once and then reused by
 * every call.
 */
package com.to.base.network;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.activity.ActivityStackManager;
import app.sdk.internal.SdkInitState;
import com.to.base.common.DeviceInfo;
import com.to.base.common.NetworkInfo2;

public class CommonParams {

    /**
     * Private and assigned only in buildCommonParams, so it is made by the first call and then
     * sent unchanged by every later call in the process.
     */
    private static String traceId;
    /**
     * Public and assigned outside this class. It is sent as t_ticket only when non-empty, so null
     * or empty text leaves the key out.
     */
    public static String ticket;

    /**
     * A JSONException from any put reaches the caller. The clt time is read again on each call, so
     * two results can differ in that key.
     */
    public static JSONObject buildCommonParams() throws JSONException {
        Application application = ActivityStackManager.getApplication();
        JSONObject params = new JSONObject();
        params.put("pvs", 1);
        params.put("plf", "and");
        params.put("aid", DeviceInfo.getAndroidId(application));
        params.put("syc", DeviceInfo.getOsVersion());
        params.put("lan", DeviceInfo.getLocaleLanguage());
        params.put("cuo", DeviceInfo.getSimCountryCode(application).toUpperCase());
        params.put("tiz", DeviceInfo.getTimeZoneName());
        params.put("clt", DeviceInfo.getCurrentTime());
        params.put("cpn", DeviceInfo.getPackageName(application));
        params.put("cvc", DeviceInfo.getVersionCode(application));
        params.put("cvn", DeviceInfo.getVersionName(application));
        params.put("svc", 485);
        params.put("svn", "cleaner_4.8.5_6785");
        String channelId = SdkInitState.channelId;
        // Only null is checked here, so an empty channel id is still sent as sg_pid. The channel
        // key below is skipped when its value is empty.
        if (channelId != null) {
            params.put("sg_pid", channelId);
        }
        if (!TextUtils.isEmpty(ticket)) {
            params.put("t_ticket", ticket);
        }
        if (TextUtils.isEmpty(traceId)) {
            traceId = UUID.randomUUID().toString();
        }
        params.put("traceId", traceId);
        params.put("productId", ProductConfig.productId);
        params.put("eid", DeviceInfo.getDeviceId2(application));
        params.put("phoneBrand",Build.BRAND);
        params.put("phoneModel",Build.MODEL);
        params.put("internetType", NetworkInfo2.getInternetType(application));

        String channel = ProductConfig.channel;
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        return params;
    }
}
