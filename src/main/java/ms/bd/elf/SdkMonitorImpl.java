/*
 * Monitor that forwards errors, SLA timings and events to an SDKMonitor instance built from a JSON
 * config. initFromConfig must succeed before anything is reported; until then the monitor field
 * stays null and every report method returns without effect. The config supplies an app id and two
 * URL lists that are registered with SDKMonitorUtils before the monitor is created.
 */
package ms.bd.elf;

import android.content.Context;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkMonitorImpl extends SdkMonitorBase {
    /**
     * Set only at the end of initFromConfig; null means uninitialized.
     */
    private SDKMonitor monitor;

    @Override
    public void monitorApiError(long value, long timestamp, String versionName, String packageName, String eventName, int error, JSONObject descriptor) {
        if (this.monitor != null) {
            this.monitor.monitorApiError(value, timestamp, versionName, packageName, eventName, error, descriptor);
        }
    }

    @Override
    public void monitorSla(long value, long timestamp, String versionName, String packageName, String eventName, int error, JSONObject descriptor) {
        if (this.monitor != null) {
            this.monitor.monitorSLA(value, timestamp, versionName, packageName, eventName, error, descriptor);
        }
    }

    @Override
    public void monitorEvent(String versionName, JSONObject packageName, JSONObject eventName, JSONObject error) {
        if (this.monitor == null) {
            return;
        }
        // Only reported when at least one of the first two objects has entries.
        if ((packageName != null && packageName.length() > 0) || (eventName != null && eventName.length() > 0)) {
            this.monitor.monitorEvent(versionName, packageName, eventName, error);
        }
    }

    @Override
    public boolean initFromConfig(String json) {
        Context context = AppContextHolder.getInstance().getContext();
        JSONObject obj = null;
        // A null or unparsable config leaves obj null, and the method then reports failure.
        if (json != null) {
            try {
                obj = new JSONObject(json);
            } catch (JSONException e) {
                byte[] table = new byte[0];
                StringDecoder.decode(16777217, 0, 0, "", table);
            }
        }
        if (obj == null) {
            return false;
        }
        String appId = null;
        try {
            byte[] key = new byte[0];
            String appIdKey = (String) StringDecoder.decode(16777217, 0, 0, "", key);
            // getString throws when the key is absent; the catch below then leaves appId null and
            // skips URL setup.
            appId = obj.getString(appIdKey);
            key = new byte[0];
            String appKeyKey = (String) StringDecoder.decode(16777217, 0, 0, "", key);
            // The URLs are only set up when this entry is present.
            obj.getString(appKeyKey);
            List<String> configUrls = new ArrayList<>();
            List<String> reportUrls = new ArrayList<>();
            key = new byte[0];
            String configKey = (String) StringDecoder.decode(16777217, 0, 0, "", key);
            JSONArray configArray = obj.getJSONArray(configKey);
            key = new byte[0];
            String reportKey = (String) StringDecoder.decode(16777217, 0, 0, "", key);
            JSONArray reportArray = obj.getJSONArray(reportKey);
            for (int i = 0; i < configArray.length(); i++) {
                configUrls.add(configArray.getString(i));
            }
            for (int i2 = 0; i2 < reportArray.length(); i2++) {
                reportUrls.add(reportArray.getString(i2));
            }
            // Both lists need at least one URL; if either is empty the method returns false
            // without creating a monitor.
            if (configUrls.size() <= 0 || reportUrls.size() <= 0) {
                return false;
            }
            SDKMonitorUtils.setConfigUrl(appId, configUrls);
            SDKMonitorUtils.setDefaultReportUrl(appId, reportUrls);
        } catch (JSONException e2) {
            byte[] table = new byte[0];
            StringDecoder.decode(16777217, 0, 0, "", table);
        }
        byte[] key = new byte[0];
        // Two entries are removed so the remaining object is passed to initMonitor as its config.
        obj.remove((String) StringDecoder.decode(16777217, 0, 0, "", key));
        key = new byte[0];
        obj.remove((String) StringDecoder.decode(16777217, 0, 0, "", key));
        // The callback is an anonymous implementation with an empty body.
        SDKMonitorUtils.initMonitor(context, appId, obj, new SDKMonitor.IGetExtendParams() {});
        // The monitor is looked up by the same appId it was initialized with.
        this.monitor = SDKMonitorUtils.getInstance(appId);
        return true;
    }
}
