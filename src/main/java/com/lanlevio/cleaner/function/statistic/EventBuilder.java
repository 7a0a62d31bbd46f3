/*
 * Builds one Umeng analytics event fluently: of creates a builder holding the event name, the
 * setters add string pairs to a per-instance map, and send reports it through MobclickAgent with
 * the application instance as context and then logs it.
 */
package com.lanlevio.cleaner.function.statistic;

import android.os.Build;

import com.lib.common.base.BaseApplication;
import com.to.base.common.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {

    private static final String UM_AGENT = "UMAgent";
    private String eventName;
    /**
     * Keys are unique, so a repeated key keeps the last value; setModel and addDeviceInfo both
     * write MODEL, so whichever runs later wins. send leaves the map intact, so a second send
     * reports the same properties again.
     */
    private Map<String, String> properties = new HashMap<>();

    public static final String MODEL = "model";

    public static final String SPEND = "spend";
    public static final String WALLPAPER_SERVICE_ALIVE = "isWallPaperServiceAlive";
    public static final String SYSTEM_VERSION = "systemVersion";
    public static final String FROM = "from";
    public static final String LOCAL_SERVICE_ALIVE = "isLocalServiceAlive";

    private EventBuilder(String eventName) {
        this.eventName = eventName;
    }

    public static EventBuilder of(String eventName) {
        return new EventBuilder(eventName);
    }

    public EventBuilder setModel(String model) {
        properties.put(MODEL, model);
        return this;
    }

    public EventBuilder addParam(String key, String value) {
        properties.put(key, value);
        return this;
    }


    public void send() {
        // An empty map uses the name-only onEvent overload, so an event built with no setters is
        // sent without a properties map.
        if (properties.size() > 0) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventName, properties);
        } else {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventName);
        }
        Logger.info(UM_AGENT, "上传统计：", eventName, properties);
    }

    public EventBuilder setFrom(String from) {
        properties.put(FROM, from);
        return this;
    }

    public EventBuilder addDeviceInfo() {
        properties.put(MODEL, Build.MODEL);
        properties.put(SYSTEM_VERSION, Build.VERSION.RELEASE);
        return this;
    }
}
