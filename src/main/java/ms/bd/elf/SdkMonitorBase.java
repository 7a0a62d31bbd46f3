/*
 * Base for monitors that is both a registry task and a process-wide singleton. SecurityInitializer
 * picks a subclass, stores it with setInstance and registers it under two request ids that run
 * dispatches on. ApiTimer measures elapsed time and reports it through whichever instance is
 * current.
 */
package ms.bd.elf;

import org.json.JSONObject;

public abstract class SdkMonitorBase extends TaskRegistry.Task {
    private static SdkMonitorBase instance;

    /**
     * Both accessors lock on the class, so a monitor set during init is seen by timers on other
     * threads.
     */
    public static synchronized SdkMonitorBase getInstance() {
        SdkMonitorBase sdkMonitorBase;
        synchronized (SdkMonitorBase.class) {
            sdkMonitorBase = instance;
        }
        return sdkMonitorBase;
    }

    public static synchronized void setInstance(SdkMonitorBase monitor) {
        synchronized (SdkMonitorBase.class) {
            instance = monitor;
        }
    }

    @Override
    public Object run(int what, int intArg, long longArg, String stringArg, Object objectArg) throws Throwable {
        // 131073 initializes from a config string and returns the decoded string only on success;
        // 131074 forwards one event.
        if (what == 131073) {
            if (stringArg == null || !initFromConfig(stringArg)) {
                return null;
            }
            byte[] table = new byte[0];
            return (String) StringDecoder.decode(16777217, 0, 0, "", table);
        } else if (what != 131074) {
            return null;
        } else {
            // objectArg must be a String array of at least three JSON texts; malformed JSON throws
            // out of run.
            String[] jsons = (String[]) objectArg;
            if (stringArg == null || jsons == null || jsons.length == 0) {
                return null;
            }
            monitorEvent(stringArg, new JSONObject(jsons[0]), new JSONObject(jsons[1]), new JSONObject(jsons[2]));
            return null;
        }
    }

    public abstract void monitorApiError(long duration, long startTime, String eventName, String pageName, String apiName, int errorCode, JSONObject extra);

    public abstract void monitorEvent(String eventName, JSONObject values, JSONObject extraValues, JSONObject logExtra);

    public abstract void monitorSla(long duration, long startTime, String eventName, String pageName, String apiName, int errorCode, JSONObject extra);

    public abstract boolean initFromConfig(String config);

    /**
     * Times one call: startApi must come first, or startTime is 0 and duration becomes the whole
     * current epoch time.
     */
    public static class ApiTimer {
        private long duration;
        private String eventName;
        private String pageName;
        private long startTime;

        public void startApi(String name) {
            this.eventName = name;
            this.pageName = null;
            this.startTime = System.currentTimeMillis();
        }

        public void endApi(String apiName, int errorCode) {
            SdkMonitorBase sdkMonitorBase = SdkMonitorBase.getInstance();
            if (sdkMonitorBase != null) {
                // Duration is measured from the last startApi; starting at 1000 ms and ending at
                // 1250 ms gives 250.
                this.duration = System.currentTimeMillis() - this.startTime;
                sdkMonitorBase.monitorApiError(this.duration, this.startTime, this.eventName, this.pageName, apiName, errorCode, null);
            }
        }

        public void endSla(String apiName, int errorCode) {
            SdkMonitorBase sdkMonitorBase = SdkMonitorBase.getInstance();
            if (sdkMonitorBase != null) {
                this.duration = System.currentTimeMillis() - this.startTime;
                sdkMonitorBase.monitorSla(this.duration, this.startTime, this.eventName, this.pageName, apiName, errorCode, null);
            }
        }
    }
}
