/*
 * PDD channel on the PAPAction library: init checks the app id and secret and calls
 * PAPAction.init, and purchase and register report through PAPActionHelper. activate and startApp
 * are empty, so those events send nothing here.
 */
package action.channel;

import android.text.TextUtils;

import app.activity.ActivityStackManager;
import com.to.base.common.Logger;
import com.xunmeng.pap.action.PAPAction;
import com.xunmeng.pap.action.PAPActionHelper;

public class PddChannel extends BaseChannel {

    private static final String TAG = "ACTION_SDK_PDD";

    public PddChannel(ActionConfig config) {
        super(config);
    }

    @Override
    public void activate() {

    }

    @Override
    public void purchase() {
        // Calls init without the permission check before reporting. There is no once-only guard,
        // so each call sends a purchase event.
        init(false);
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventPurchase");
            PAPActionHelper.onEventOrderWay(0,1L,true);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
        }
    }

    @Override
    public void startApp() {

    }

    @Override
    public void register() {
        // Same pattern as purchase: init first, then report on every call.
        init(false);
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "onEventRegister");
            PAPActionHelper.onEventRegister(0,true);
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
        // Both values must be non-empty. Otherwise a failure status is posted and initialized
        // stays false, so the next event retries init.
        if (TextUtils.isEmpty(this.config.pddAppId) || TextUtils.isEmpty(this.config.pddAppSecret)) {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "拼多多pddAppId或pddAppSecret为空!");
            postStatus(false, "拼多多pddAppId或pddAppSecret为空!");
            return;
        }
        try {
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "初始化拼多多回传SDK Begin");
            PAPAction.init(
                    ActivityStackManager.getApplication(),
                    this.config.pddAppId,
                    this.config.pddAppSecret,
                    true);
            Logger.debug("ToSdk", ActionManager.logTag, TAG, "初始化拼多多回传SDK End");
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Logger.debug("ToSdk", ActionManager.logTag, TAG, e.getMessage());
            postStatus(false, "NoClassDefFoundError，请检查[pap_trans_0.0.4.aar]资源文件是否缺失");
            return;
        }
        // Marked only after PAPAction.init returns normally, which stops later event calls from
        // initialising again.
        this.initialized = true;
        postStatus(true, "");
    }
}
