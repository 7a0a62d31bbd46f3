package app.withdraw.data.constant;

/**
 * Shared action-name strings; senders and receivers should use these constants so the exact values
 * match.
 */
public interface ActionNames {
    String actionRefreshUserInfo = "action_refresh_user_ino";  // 用户信息刷新
    String actionWithdrawSuccess = "action_wd_apply_success";  // 提现申请成功
    String actionWithdrawExit = "action_wd_exit";  // 退出提现列表
    String actionWxLogin = "action_wx_login";  // 微信登录
}
