/*
 * Process-wide entry point that turns an ActionConfig into one channel implementation and forwards
 * lifecycle events to it. setConfig must run first. Until it has chosen a channel, init, startApp,
 * activate, register and purchase do nothing. The chosen channel is initialised at once with the
 * permission check on, while init() here calls it again without the check.
 */
package action.channel;

import app.activity.ActivityStackManager;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.tosdk.ChannelHelper;

/**
 * <p>行为管理</p>
 */
public final class ActionManager {

    public static final String logTag = "TO_ACTION";

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final ActionManager INSTANCE = new ActionManager();
    }

    public static ActionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null until setConfig selects an implementation; every forwarding method checks it first.
     */
    private BaseChannel channel;

    private ActionManager() {

    }

    /**
     * <p>初始化</p>
     */
    public void init() {
        if (this.channel != null) {
            this.channel.init(false);
        }
    }

    /**
     * <p>启动应用</p>
     */
    public void startApp() {
        if (this.channel != null) {
            this.channel.startApp();
        }
    }

    /**
     * <p>激活</p>
     */
    public void activate() {
        if (this.channel != null) {
            this.channel.activate();
        }
    }

    /**
     * <p>注册</p>
     */
    public void register() {
        if (this.channel != null) {
            this.channel.register();
        }
    }

    /**
     * <p>购买</p>
     */
    public void purchase() {
        if (this.channel != null) {
            this.channel.purchase();
        }
    }

    /**
     * <p>设置行为参数</p>
     * @param config 行为配置
     */
    public void setConfig(ActionConfig config) {
        // The process name is only logged; it does not affect which channel is chosen.
        String curProcessName = MachineUtils.getProcessName(ActivityStackManager.getApplication());
        Logger.debug("ToSdk", ActionManager.logTag, "curProcessName = " + curProcessName);
        // 行为配置为空
        if (config == null) {
            Logger.debug("ToSdk", ActionManager.logTag, "config为空!");
            return;
        }
        Logger.debug("ToSdk", ActionManager.logTag, "归因config = " + config.toString());
        String channel = config.channel;
        int actionType = config.actionType;
        if (actionType == 1) {
            // API归因
            this.channel = new ApiChannel(config);
        } else if (actionType == 2) {
            // SDK归因
            if (ChannelHelper.isJrtt(channel)) {
                this.channel = new JrttChannel(config);
            } else if (ChannelHelper.isGdt(channel)) {
                this.channel = new GdtChannel(config);
            } else if(ChannelHelper.isKshou(channel)) {
                this.channel = new KuaishouChannel(config);
            } else if(ChannelHelper.isPdd(channel)) {
                this.channel = new PddChannel(config);
            } else {
                Logger.debug("ToSdk", ActionManager.logTag, "channel不合法");
            }
        }
        if (this.channel != null) {
            this.channel.init(true);
        }
    }
}
