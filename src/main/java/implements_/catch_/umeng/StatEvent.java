/*
 * Builds one analytics event with string parameters through a fluent chain and sends it with the
 * context that UmengSdk.init stored.
 */
package implements_.catch_.umeng;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * One Umeng statistics event: create(id).addParam(key, value).send(). Sent only once
 * UmengSdk.init has run.
 */
public class StatEvent {
    private final String eventId;
    private final Map<String, Object> params = new HashMap<>();

    private StatEvent(String eventId) {
        this.eventId = eventId;
    }

    public static StatEvent create(String eventId) {
        return new StatEvent(eventId);
    }

    public StatEvent addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        // Before init the context is null, and the event is dropped without an error rather than
        // queued.
        if (UmengSdk.context != null) {
            MobclickAgent.onEventObject(UmengSdk.context, eventId, params);
        }
    }
}
