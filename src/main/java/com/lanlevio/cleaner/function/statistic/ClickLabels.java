/*
 * Holds element titles for click tracking, each a fixed string in the same language as the
 * AppSaPage titles. As String constants they fit the elementTitle argument of
 * PageTracker.trackElementClick, which sends the value unchanged as element_title alongside the
 * page title.
 */
package com.lanlevio.cleaner.function.statistic;

public interface ClickLabels {
    String CLICK_OPTIMIZE_NOW = "点击立即优化";

    String CLICK_ONE_KEY_SPEED_UP = "点击一键加速";

    String CLICK_REPEAT_FILE = "点击重复文件";

    String CLICK_CLEAN_NOW = "点击立即清理";

    String CLICK_WECHAT_CLEAN = "点击微信专清";

    String CLICK_SETTINGS = "点击设置";

    String CLICK_VIDEO = "点击视频";

    String CLICK_HUGE_FILE = "点击大文件";

    /**
     * This and CLICK_EXIT_DIALOG_CONTINUE label the exit dialog's two buttons, confirm exit and
     * continue browsing.
     */
    String CLICK_EXIT_DIALOG_CONFIRM = "点击退出弹窗确认退出";

    String CLICK_PHONE_SPEED_UP = "点击手机加速";

    String CLICK_DELETE = "点击删除";

    String CLICK_EXIT_DIALOG_CONTINUE = "点击退出弹窗继续浏览";

    String CLICK_ENTER = "点击进入";

    String CLICK_COOL_DOWN_NOW = "点击立即降温";

    String CLICK_ONE_KEY_CLEAN = "点击一键清理";

    String CLICK_PHONE_COOL = "点击手机降温";

    String CLICK_NETWORK_OPTIMIZE = "点击网络优化";

    String CLICK_SHORT_VIDEO_CLEAN = "点击短视频专清";

    String CLICK_SPEED_UP = "点击加速";

    String CLICK_ADD = "点击添加";

    String CLICK_NOTIFICATION_CLEAN = "点击通知栏清理";

    String CLICK_INSTALL_PACKAGE = "点击安装包";

    String CLICK_APP_MANAGER = "点击软件管理";

    String CLICK_APP = "点击应用";

    String CLICK_USELESS_APK = "点击无用安装包";

    String CLICK_QQ_CLEAN = "点击QQ专清";

    String CLICK_CCTV_DETECT = "点击防偷拍检测";

    String CLICK_MUSIC = "点击音乐";

    String CLICK_AGREE = "点击同意";

    String CLICK_UNINSTALL = "点击卸载";

    String CLICK_DOCUMENT = "点击文档";

    String CLICK_RESIDUAL_APP = "点击残留应用";

    String CLICK_IMAGE = "点击图片";

    String CLICK_DESKTOP_ONE_KEY_CLEAN = "点击桌面一键清理";
}
