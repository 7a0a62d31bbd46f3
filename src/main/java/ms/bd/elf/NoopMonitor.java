/*
 * Monitor that drops every call, installed when the newer monitor flag is off.
 */
package ms.bd.elf;

import org.json.JSONObject;

public final class NoopMonitor extends SdkMonitorBase {
    @Override
    public void monitorApiError(long duration, long startTime, String eventName, String pageName, String apiName, int errorCode, JSONObject extra) {
    }

    @Override
    public void monitorSla(long duration, long startTime, String eventName, String pageName, String apiName, int errorCode, JSONObject extra) {
    }

    @Override
    public void monitorEvent(String eventName, JSONObject values, JSONObject extraValues, JSONObject logExtra) {
    }

    @Override
    public boolean initFromConfig(String config) {
        // Returning false makes SdkMonitorBase.run return null for the init request, so callers
        // see initialization fail.
        return false;
    }
}
