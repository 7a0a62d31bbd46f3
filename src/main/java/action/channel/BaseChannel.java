/*
 * Common state and helpers for channel implementations: shared flags, the config, a phone-state
 * permission check, and status reporting through SdkCheckLogger.
 */
package action.channel;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.sdk.action.check.status.ChannelStatus;
import app.activity.ActivityStackManager;
import app.wechat.check.SdkCheckLogger;

/**
 * <p>渠道基类</p>
 */
public abstract class BaseChannel implements Channel {

    /**
     * Package-private flags that subclasses set themselves; they live only as long as this
     * instance.
     */
    boolean purchased = false;
    boolean initialized = false;
    ActionConfig config;

    public BaseChannel(ActionConfig config) {
        this.config = config;
    }

    /**
     * <p>是否拥有权限</p>
     * @return 权限
     */
    public boolean hasPhoneStatePermission() {
        //Android6.0以下
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before Android 6.0 permissions are granted at install time, so there is nothing to
            // check at runtime.
            return true;
        }
        return ContextCompat.checkSelfPermission(ActivityStackManager.getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * <p>提交状态</p>
     * @param success 是否成功
     * @param errorMsg 错误信息
     */
    public void postStatus(boolean success, String errorMsg) {
        // SDK归因相关创建Channel状态数据实体
        ChannelStatus channelStatus = new ChannelStatus(config);
        // Callers in these channels pass an empty message on success and a reason on failure.
        channelStatus.success = success;
        channelStatus.message = errorMsg;
        SdkCheckLogger.log(channelStatus);
    }
}
