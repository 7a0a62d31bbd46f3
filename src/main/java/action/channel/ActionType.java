package action.channel;

/**
 * <p>行为类型</p>
 */
public class ActionType {

    // 激活
    public static final String ACTIVATE = "activate";

    // 注册
    public static final String REGISTER = "register";

    // 付款
    public static final String PURCHASE = "purchase";

    // 开始应用
    public static final String START_APP = "startApp";
}
