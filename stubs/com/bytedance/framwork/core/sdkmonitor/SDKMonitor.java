// Stand-in for Bytedance's SDK monitor (com.bytedance.framwork.core.sdkmonitor): the metrics go to
// no server.
package com.bytedance.framwork.core.sdkmonitor;

import org.json.JSONObject;

/**
 * Each monitor call here records nothing; the real SDK monitor reports it.
 */
public class SDKMonitor {

    public interface IGetExtendParams {
    }

    public void monitorApiError(long duration, long sendTime, String url, String ip, String traceCode,
                                int status, JSONObject extra) {
    }

    public void monitorSLA(long duration, long sendTime, String url, String ip, String traceCode,
                           int status, JSONObject extra) {
    }

    public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject logExtra) {
    }
}
