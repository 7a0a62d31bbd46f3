/*
 * Holds the string constants used as analytics event names: the outer interface covers splash,
 * first-run, privacy, popup, news feed and similar events, and the nested WidgetEvents holds a
 * second set. Every field is implicitly public, static and final, and each value is a compile-time
 * constant, so code that reads one gets the literal copied in at compile time and must be
 * recompiled after a value changes. The values, not the field names, are what a consumer such as
 * EventBuilder.of receives, so renaming a field changes no emitted name while editing a value
 * does.
 */
package com.lanlevio.cleaner.function.statistic;

/**
 * Only constants live here, with no methods, so implementing this interface just brings the outer
 * names into scope unqualified; the WidgetEvents names still need their WidgetEvents prefix.
 */
public interface AppEvents {

    /**
     * Values prefixed first_show_ name the first showing of a screen or step: the splash, the
     * wallpaper, the main page, and each stage of the speed-up flow from detail through animation,
     * video ad, result and info ad.
     */
    String FIRST_SHOW_SPLASH = "first_show_splash";
    String FIRST_SHOW_WALLPAPER = "first_show_wallpaper";
    String FIRST_SHOW_SPEEDUP_DETAIL = "first_show_speedup_detail";
    String FIRST_SHOW_SPEEDUP_ANIM = "first_show_speedup_anim";
    String FIRST_SHOW_SPEEDUP_VIDEO_AD = "first_show_speedup_video_ad";
    String FIRST_SHOW_SPEEDUP_RESULT = "first_show_speedup_result";
    String FIRST_SHOW_SPEEDUP_INFO_AD = "first_show_speedup_info_ad";
    String FIRST_SHOW_MAIN_PAGE = "first_show_main_page";
    String ENTER_MAIN_FROM_SPLASH_HOME = "enter_main_from_splash_home";
    /**
     * Four privacy-dialog values: the stay_ pair and the plain pair each have a _no and a _yes
     * variant, giving one value per outcome.
     */
    String APP_PRIVACY_PERMISSION_STAY_NO = "app_privacy_permission_stay_no";
    String APP_PRIVACY_PERMISSION_STAY_YES = "app_privacy_permission_stay_yes";
    String APP_PRIVACY_PERMISSION_NO = "app_privacy_permission_no";
    String APP_PRIVACY_PERMISSION_YES = "app_privacy_permission_yes";
    String HOOK_USER = "hook_user";
    String CLICK_APP_UNINSTALL_MENU = "click_app_uninstall_menu";
    /**
     * The quit popup has three values: one for showing it and one for each of its two buttons,
     * confirm exit and continue browsing.
     */
    String SHOW_QUIT_POPUP = "show_quit_popup";
    String CLICK_QUIT_POPUP_CONFIRM_EXIT = "click_quit_popup_confirm_exit";
    String CLICK_QUIT_POPUP_CONTINUE_BROWSING = "click_quit_popup_continue_browsing";
    String CLICK_CLOSE_FROM_PHONE_COOL_DETAIL = "click_close_from_phone_cool_detail";
    String SHOW_CAMERA_SCAN_RESULT = "show_camera_scan_result";
    /**
     * The five popups (home, unlock, charge, unplug, switch network) each have all six of
     * show_X_popup, click_X_popup, click_no_prompt_from_X_popup, trigger_page_from_X_popup,
     * show_page_from_X_popup and show_ad_from_X_popup, spread across this list rather than
     * grouped; keep that scheme when adding a popup so every variant exists for it.
     */
    String CLICK_NO_PROMPT_FROM_UNLOCK_POPUP = "click_no_prompt_from_unlock_popup";
    String SHOW_NOTICE_CLEAN_RESULT = "show_notice_clean_result";
    String TRIGGER_PAGE_FROM_UNPLUG_POPUP = "trigger_page_from_unplug_popup";
    /**
     * Splash values are scattered through the list: statement shown and close, ad permission
     * check, request result and done, ad download confirm shown and dismiss, home and recent out,
     * go-next timeout, go-next blocked by pause, final go-next and finish; search for the splash_
     * prefix to find them all.
     */
    String SPLASH_STATEMENT_SHOWN = "splash_statement_shown";
    String CLICK_NO_PROMPT_FROM_HOME_POPUP = "click_no_prompt_from_home_popup";
    String CLICK_NOTICE_CLEAN = "click_notice_clean";
    String SHOW_AD_FROM_HOME_POPUP = "show_ad_from_home_popup";
    String SHOW_PAGE_FROM_SWITCH_NETWORK_POPUP = "show_page_from_switch_network_popup";
    String SHOW_CHARGE_POPUP = "show_charge_popup";
    String SPLASH_REQUEST_AD_PERMISSION_RESULT = "splash_request_ad_permission_result";
    String SPLASH_HOME_OUT = "splash_home_out";
    String CLICK_NO_PROMPT_FROM_SWITCH_NETWORK_POPUP = "click_no_prompt_from_switch_network_popup";
    String SHOW_AD_FROM_CHARGE_POPUP = "show_ad_from_charge_popup";
    String CLICK_LOCK_FEEDS_BUTTON = "click_lock_feeds_button";
    String SHOW_PAGE_FROM_HOME_POPUP = "show_page_from_home_popup";
    String CLICK_NO_PROMPT_FROM_CHARGE_POPUP = "click_no_prompt_from_charge_popup";
    String SPLASH_STATEMENT_CLOSE = "splash_statement_close";
    String SHOW_PAGE_FROM_UNPLUG_POPUP = "show_page_from_unplug_popup";
    String CLICK_NO_PROMPT_FROM_UNPLUG_POPUP = "click_no_prompt_from_unplug_popup";
    String SPLASH_RECENT_OUT = "splash_recent_out";
    String SPLASH_FINAL_GO_NEXT = "splash_final_go_next";
    String SHOW_ACC_PAGE = "show_acc_page";
    String SPLASH_FINISH = "splash_finish";
    String TRIGGER_POPUP_CONFIG_NULL = "trigger_popup_config_null";
    String SHOW_LOCK_FEEDS = "show_lock_feeds";
    String RESIDENT_NOTIFICATION_CLICK_DETAIL = "resident_notification_click_detail";
    String INSERT_PHOTO_AD_SHOW = "insert_photo_ad_show";
    String SHOW_AD_FROM_UNPLUG_POPUP = "show_ad_from_unplug_popup";
    String TRIGGER_PAGE_FROM_HOME_POPUP = "trigger_page_from_home_popup";
    String CLICK_UNLOCK_POPUP = "click_unlock_popup";
    String CLICK_SWITCH_NETWORK_POPUP = "click_switch_network_popup";
    String SHOW_UNLOCK_POPUP = "show_unlock_popup";
    String CLICK_CAMERA_SCAN = "click_camera_scan";
    String CLICK_DESKTOP_FLOAT = "click_desktop_float";
    String SHOW_DESKTOP_FLOAT = "show_desktop_float";
    /**
     * For news, show/click pairs exist for the news card and the feeds ad, while the feeds
     * themselves have request and show values, news detail has a show value only, and result feeds
     * have a refresh click.
     */
    String REQUEST_NEWS_FEEDS = "request_news_feeds";
    String CLICK_PERMISSION_VISIT_APP_SUCCEED = "click_permission_visit_app_succeed";
    String SHOW_NEWS_FEEDS = "show_news_feeds";
    String SHOW_NEWS_DETAIL = "show_news_detail";
    String SHOW_PAGE_FROM_UNLOCK_POPUP = "show_page_from_unlock_popup";
    String SPLASH_AD_DOWNLOAD_CONFIRM_SHOWN = "splash_ad_download_confirm_shown";
    String SHOW_NEWS_CARD = "show_news_card";
    String CLICK_NEWS_CARD = "click_news_card";
    String SHOW_PAGE_FROM_CHARGE_POPUP = "show_page_from_charge_popup";
    String CLICK_CLOSE_FROM_PHONE_SPEED_DETAIL = "click_close_from_phone_speed_detail";
    String TRIGGER_PAGE_FROM_SWITCH_NETWORK_POPUP = "trigger_page_from_switch_network_popup";
    String SPLASH_AD_DOWNLOAD_CONFIRM_DISMISS = "splash_ad_download_confirm_dismiss";
    String SHOW_NEWS_FEEDS_AD = "show_news_feeds_ad";
    String CLICK_NEWS_FEEDS_AD = "click_news_feeds_ad";
    String SPLASH_CHECK_AD_PERMISSION = "splash_check_ad_permission";
    String CLICK_RESULT_FEEDS_REFRESH = "click_result_feeds_refresh";
    String CLICK_HOME_POPUP = "click_home_popup";
    String SHOW_UNPLUG_POPUP = "show_unplug_popup";
    String SHOW_SWITCH_NETWORK_POPUP = "show_switch_network_popup";
    String SPLASH_GO_NEXT_TIMEOUT = "splash_go_next_timeout";
    String SHOW_AD_FROM_UNLOCK_POPUP = "show_ad_from_unlock_popup";
    String CLICK_CHARGE_POPUP = "click_charge_popup";
    String SHOW_FUNCTION_GUIDE = "show_function_guide";
    String SHOW_HOME_POPUP = "show_home_popup";
    String TRIGGER_PAGE_FROM_CHARGE_POPUP = "trigger_page_from_charge_popup";
    String CLICK_UNPLUG_POPUP = "click_unplug_popup";
    String SHOW_AD_FROM_SWITCH_NETWORK_POPUP = "show_ad_from_switch_network_popup";
    String CLICK_FUNCTION_GUIDE = "click_function_guide";
    /**
     * Unlike the other values, this one contains an upper-case letter; match it exactly, since
     * Java string comparison is case-sensitive.
     */
    String SHOW_NOTICE_CLEAN_PERMISSION = "show_notice_clean_Permission";
    String SHOW_FUNCTION_DETAIL = "show_function_detail";
    String TRIGGER_PAGE_FROM_UNLOCK_POPUP = "trigger_page_from_unlock_popup";
    String SPLASH_REQUEST_AD_PERMISSION_DONE = "splash_request_ad_permission_done";
    String CLICK_FUNCTION_DETAIL = "click_function_detail";
    String SPLASH_BLOCK_GO_NEXT_BY_PAUSE = "splash_block_go_next_by_pause";
    String CLOSE_FUNCTION_GUIDE = "close_function_guide";


    /**
     * Nested interfaces are implicitly public and static, so these constants are reached as
     * AppEvents.WidgetEvents.NAME; besides widget add, delete and click values, the set spans
     * main-page clicks, clean detail and result screens, permissions, wallpaper, A/B test
     * outcomes, the resident notification, install and uninstall, and quit-app events.
     */
    interface WidgetEvents {

        String CLICK_MAIN_WIDGET = "click_main_widget";
        String SHOW_WIDGET_GUIDE = "show_widget_guide";
        String ADD_WIDGET_SUCCEED = "add_widget_succeed";
        String DELETE_WIDGET_SUCCEED = "delete_widget_succeed";
        String SHOW_CLEAN = "show_clean";
        String SHOW_DEEP_CLEAN_DETAIL = "show_deep_clean_detail";
        String SHOW_VIDEO = "show_video";
        String SHOW_NEWS = "show_news";
        String SET_PERMISSION_WALL_PAPER_SUCCEED = "set_permission_wall_paper_succeed";
        String CLICK_PHONE_COOL_BTN = "click_phone_cool_btn";
        String SHOW_AUTO_PERMISSION_WALL_PAPER = "show_auto_permission_wall_paper";
        String SHOW_VIDEO_CLEAN_RESULT = "show_video_clean_result";
        String CLICK_QQ_CLEAN_BTN = "click_qq_clean_btn";
        String ACTIVE_BACKGROUND_PROCESS = "active_background_process";
        String SET_AUTO_PERMISSION_WALL_PAPER_SUCCEED = "set_auto_permission_wall_paper_succeed";
        String SHOW_QQ_CLEAN_RESULT = "show_qq_clean_result";
        /**
         * Feature flows here largely follow click_main_X, show_X_detail, click_X_btn and
         * show_X_result; phone speed, for example, has CLICK_MAIN_PHONE_SPEED,
         * SHOW_PHONE_SPEED_DETAIL, CLICK_PHONE_SPEED_BTN and SHOW_PHONE_SPEED_RESULT.
         */
        String CLICK_MAIN_PHONE_SPEED = "click_main_phone_speed";
        String SHOW_PHONE_SPEED_DETAIL = "show_phone_speed_detail";
        String SHOW_PHONE_SPEED_RESULT = "show_phone_speed_result";
        String CLICK_CLEAN_HUGE_FILE = "click_clean_huge_file";
        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE = "click_permission_accessibility_assistance";
        String RESIDENT_NOTIFICATION_SHOW = "resident_notification_show";
        String CLICK_WECHAT_CATEGORY_CLEAN = "click_wechat_category_clean";
        /**
         * Deep clean has a show_deep_clean_ value for each category (huge file, useless apk, trash
         * file, repeat file) and a matching click_clean_ value for each.
         */
        String SHOW_DEEP_CLEAN_HUGE_FILE = "show_deep_clean_huge_file";
        String CLICK_MAIN_RUBBISH_DETAIL = "click_main_rubbish_detail";
        String RESIDENT_NOTIFICATION_CLICK = "resident_notification_click";
        String CLICK_MAIN_PERMISSION_GUIDE = "click_main_permission_guide";
        String CLICK_QQ_CATEGORY = "click_qq_category";
        /**
         * ABTEST_SUCCEED and ABTEST_FAILED are the two outcome values for an A/B test.
         */
        String ABTEST_SUCCEED = "abtest_succeed";
        String CLICK_PERMISSION_ACCESSIBILITY_ASSISTANCE_SUCCEED = "click_permission_accessibility_assistance_succeed";
        String CLICK_PERMISSION_DETAIN_ABANDON = "click_permission_detain_abandon";
        String SHOW_DEEP_CLEAN_USELESS_APK = "show_deep_clean_useless_apk";
        String SHOW_DEEP_CLEAN_TRASH_FILE = "show_deep_clean_trash_file";
        String ABTEST_FAILED = "abtest_failed";
        String SHOW_PHONE_COOL_RESULT = "show_phone_cool_result";
        String PULL_LIVE = "pull_live";
        String SHOW_LOW_POWER = "show_low_power";
        String CLICK_QQ_CATEGORY_CLEAN = "click_qq_category_clean";
        String CLICK_MAIN_RUBBISH_CLEAN = "click_main_rubbish_clean";
        String CLICK_MAIN_QQ_CLEAN = "click_main_qq_clean";
        String CLICK_RUBBISH_CLEAN_BTN = "click_rubbish_clean_btn";
        String CLICK_MAIN_WECHAT_CLEAN = "click_main_wechat_clean";
        String SHOW_PHONE_COOL_DETAIL = "show_phone_cool_detail";
        String CLICK_LOW_POWER_BTN = "click_low_power_btn";
        String SHOW_LOW_POWER_RESULT = "show_low_power_result";
        String SHOW_UNINSTALL_APP = "show_uninstall_app";
        String CLICK_VIDEO_CLEAN_BTN = "click_video_clean_btn";
        String CLICK_UNINSTALL_APP_BTN = "click_uninstall_app_btn";
        String SHOW_UNINSTALL_APP_RESULT = "show_uninstall_app_result";
        String CLICK_MAIN_PHONE_COOL = "click_main_phone_cool";
        String CLICK_CLEAN_TRASH_FILE = "click_clean_trash_file";
        String SHOW_INSTALL_APP = "show_install_app";
        String CLICK_INSTALL_APP_BTN = "click_install_app_btn";
        String CLICK_WECHAT_CATEGORY = "click_wechat_category";
        String CLICK_PERMISSION_WALL_PAPER = "click_permission_wall_paper";
        String SHOW_RUBBISH_CLEAN_RESULT = "show_rubbish_clean_result";
        String CLICK_CLEAN_REPEAT_FILE = "click_clean_repeat_file";
        String SHOW_INSTALL_APP_RESULT = "show_install_app_result";
        /**
         * The quit-app values come as four: trigger, action, show_ad and show_page.
         */
        String QUIT_APP_ACTION = "quit_app_action";
        String SHOW_DEEP_CLEAN_REPEAT_FILE = "show_deep_clean_repeat_file";
        String QUIT_APP_SHOW_AD = "quit_app_show_ad";
        String SHOW_MAIN = "show_main";
        String SHOW_WECHAT_CLEAN_RESULT = "show_wechat_clean_result";
        String SHOW_RUBBISH_CLEAN_DETAIL = "show_rubbish_clean_detail";
        String PERMISSION_DETAIN_SHOW = "permission_detain_show";
        String CLICK_MAIN_DEEP_CLEAN = "click_main_deep_clean";
        String SHOW_WECHAT_RUBBISH = "show_wechat_rubbish";
        String QUIT_APP_SHOW_PAGE = "quit_app_show_page";
        String APP_START = "app_start";
        String SHOW_VIDEO_RUBBISH = "show_video_rubbish";
        String CLICK_WECHAT_CLEAN_BTN = "click_wechat_clean_btn";
        String SHOW_QQ_RUBBISH = "show_qq_rubbish";
        String CLICK_PHONE_SPEED_BTN = "click_phone_speed_btn";
        String QUIT_APP_TRIGGER = "quit_app_trigger";
        String SHOW_NETWORK_IMPROVE_RESULT = "show_network_improve_result";
        String CLICK_MAIN_VIDEO_CLEAN = "click_main_video_clean";
        String CLICK_CLEAN_USELESS_APK = "click_clean_useless_apk";
        String CLICK_MAIN_NETWORK_IMPROVE = "click_main_network_improve";
        String CLICK_PERMISSION_DETAIN_OPEN = "click_permission_detain_open";
        String CLICK_SOFTWARE_DELETE_BTN = "click_software_delete_btn";
        String SHOW_SOFTWARE_MANAGE_LIST = "show_software_manage_list";
        String CLICK_MAIN_SOFTWARE_MANAGE = "click_main_software_manage";

    }
}
