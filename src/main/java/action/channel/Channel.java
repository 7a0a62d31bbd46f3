package action.channel;

/**
 * <p>渠道接口</p>
 */
public interface Channel {

    /**
     * <p>激活</p>
     */
    void activate();

    /**
     * <p>购买</p>
     */
    void purchase();

    /**
     * <p>启动应用</p>
     */
    void startApp();

    /**
     * <p>注册</p>
     */
    void register();

    /**
     * <p>初始化</p>
     * @param isCheckPermission 是否需要检查权限
     */
    void init(boolean isCheckPermission);
}
