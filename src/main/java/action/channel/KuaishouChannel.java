/*
 * Answers each attribution call by logging the event under this channel's tag. Purchase logs only
 * its first call per instance. Init reports success once both Kuaishou keys in the config are
 * non-empty.
 */
package action.channel;

import android.text.TextUtils;

import com.to.base.common.Logger;

/**
 * Kuaishou attribution channel. The Kuaishou reporting library is not part of this build, so
 * init checks the keys and reports its status, and the events are only logged.
 */
public final class KuaishouChannel extends BaseChannel {

    private static final String TAG = "ACTION_SDK_KSHOU";

    public KuaishouChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void activate() {
        Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventActive");
    }

    @Override
    public void purchase() {
        // The purchased flag makes any later call only log that purchase was already called, so
        // the purchase event is logged once.
        if (this.purchased) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventPurchase已经被调用过!");
            return;
        }
        this.purchased = true;
        Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventPurchase");
    }

    @Override
    public void startApp() {
        Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventStartApp");
    }

    @Override
    public void register() {
        Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventRegister");
    }

    @Override
    public void init(boolean isCheckPermission) {
        // A failed init leaves initialized false, so a later call with the keys set can still
        // succeed; after success, further calls only log.
        if (this.initialized) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "已经初始化!");
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either key being missing fails init with
        // a false status carrying the logged message.
        if (TextUtils.isEmpty(this.config.kshouAppId) || TextUtils.isEmpty(this.config.kshouAppName)) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "快手appId或appName为空!");
            postStatus(false, "快手appId或appName为空!");
            return;
        }
        this.initialized = true;
        postStatus(true, "");
    }
}
