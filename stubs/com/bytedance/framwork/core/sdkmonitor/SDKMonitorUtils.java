// Stand-in for Bytedance's SDK monitor (com.bytedance.framwork.core.sdkmonitor): keeps one monitor
// per app id; the URLs are accepted and not contacted.
package com.bytedance.framwork.core.sdkmonitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKMonitorUtils {
    private static final Map<String, SDKMonitor> MONITORS = new HashMap<>();

    public static void setConfigUrl(String appId, List<String> urls) {
    }

    public static void setDefaultReportUrl(String appId, List<String> urls) {
    }

    public static synchronized void initMonitor(Context context, String appId, JSONObject header,
                                                SDKMonitor.IGetExtendParams params) {
        if (!MONITORS.containsKey(appId)) {
            MONITORS.put(appId, new SDKMonitor());
        }
    }

    public static synchronized SDKMonitor getInstance(String appId) {
        return MONITORS.get(appId);
    }
}
