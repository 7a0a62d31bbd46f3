/*
 * GDT channel: init validates the two GDT ids and calls GDTAction.init, and the event methods then
 * log actions through GDTAction and ActionUtils. The event methods do not call init themselves, so
 * they rely on ActionManager having initialised the channel first. Every library call catches
 * NoClassDefFoundError, so a host built without the GDT library keeps running and only logs the
 * error.
 */
package action.channel;

import android.text.TextUtils;

import app.activity.ActivityStackManager;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.to.base.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class GdtChannel extends BaseChannel {

    private static final String TAG = "ACTION_SDK_GDT";

    public GdtChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void activate() {
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventActive");
            JSONObject actionParam = new JSONObject();
            // activate and startApp both send START_APP and differ only in audience_type: 0 here,
            // 1 in startApp.
            actionParam.put("audience_type", 0);
            GDTAction.logAction("START_APP", actionParam);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
        }
    }

    @Override
    public void purchase() {
        // The purchased flag is held in memory only, so this runs once per channel instance and
        // again after a restart.
        if (this.purchased) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventPurchase已经被调用过!");
            return;
        }
        this.purchased = true;
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventPurchase");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
        }
    }

    @Override
    public void init(boolean isCheckPermission) {
        if (this.initialized) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "已经初始化!");
            return;
        }
        // Both the action set id and the secret key must be non-empty. A failure here posts a
        // status but leaves initialized false, so a later init tries again.
        if (TextUtils.isEmpty(this.config.gdtUserActionSetId) || TextUtils.isEmpty(this.config.gdtAppSecretKey)) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "广点通userActionSetId或appSecretKey为空!");
            postStatus(false, "广点通userActionSetId或appSecretKey为空!");
            return;
        }
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "初始化广点通回传SDK Begin");
            GDTAction.init(
                    ActivityStackManager.getApplication(),
                    this.config.gdtUserActionSetId,
                    this.config.gdtAppSecretKey,
                    this.config.channel);
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "初始化广点通回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
            postStatus(false, "NoClassDefFoundError，请检查[GDTActionSDK.min.x.x.x.aar]资源文件是否缺失");
            return;
        }
        // Set only after GDTAction.init returned normally.
        this.initialized = true;
        postStatus(true, "");
    }

    @Override
    public void startApp() {
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventStartApp");
            JSONObject actionParam = new JSONObject();
            actionParam.put("audience_type", 1);
            GDTAction.logAction("START_APP", actionParam);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
        }
    }

    @Override
    public void register() {
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventRegister");
            // Register is reported with a fixed method name and success flag on every call, with
            // no once-only guard.
            ActionUtils.onRegister("wechat",true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
        }
    }
}
