package implements_.catch_.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the Umeng statistics SDK and keeps the application context that events are sent with.
 */
public class UmengSdk {
    static Context context;

    public static void init(Context application, String appKey, String channel) {
        context = application.getApplicationContext();
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    /**
     * Sends one event with a parameter of each kind, to check the reporting end to end.
     */
    public static void reportDemoEvent(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("text", "demo");
        params.put("number", 1);
        MobclickAgent.onEventObject(context, "demo_event", params);
    }
}
