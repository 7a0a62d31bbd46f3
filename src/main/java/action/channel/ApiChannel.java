/*
 * API attribution channel: every event is sent to the server through ServerApi.callbackEvent under
 * its type name, and init only reports whether an OAID became available.
 */
package action.channel;

import android.os.CountDownTimer;
import android.text.TextUtils;

import app.activity.ActivityStackManager;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.network2.ServerApi;

public final class ApiChannel extends BaseChannel {

    private static final String TAG = "ACTION_API";

    public ApiChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void activate() {
        Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventActive");
        reportEvent("activate");
    }

    @Override
    public void purchase() {
        Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventPurchase");
        reportEvent("purchase");
    }

    @Override
    public void startApp() {
        Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventStartApp");
        reportEvent("startApp");
    }

    @Override
    public void init(boolean isCheckPermission) {
        if (this.initialized) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "已经初始化!");
            return;
        }
        Logger.debug("ToSdk", ActionManager.logTag, TAG, "init");
        // Marked initialised before polling starts, so a second init returns at once even while
        // the timer is still running. The permission flag is not used here.
        this.initialized = true;
        // When the device reports no OAID support, no status is posted at all.
        if (MachineUtils.isOaidSupported(ActivityStackManager.getApplication())) {
            // 轮询等待OAID就绪，超时则上报失败
            new CountDownTimer(5000, 200) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks every 200 ms for up to 5000 ms, about 25 checks. The first non-empty
                    // ServerApi.oaid posts success, and cancel() stops the timer so onFinish never
                    // runs.
                    if (!TextUtils.isEmpty(ServerApi.oaid)) {
                        Logger.debug("ToSdk", ActionManager.logTag, TAG, "API归因集成成功", "OAID = " + ServerApi.oaid);
                        postStatus(true, "");
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // Reached only if no tick saw an OAID within the 5 seconds.
                    Logger.error("ToSdk", ActionManager.logTag, TAG, "API归因集成 OAID为空");
                    postStatus(false, "OAID为空");
                }
            }.start();
        }
    }

    @Override
    public void register() {
        Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventRegister");
        reportEvent("register");
    }

    /**
     * Shared by all four events; the second argument is always null here.
     */
    private void reportEvent(String eventType) {
        ServerApi.callbackEvent(eventType, null);
    }
}
