/*
 * Turns a JSON text into a RewardConfig of display strings, a splash-ad switch and a splash-ad
 * interval. Only the JSONObject constructor can throw here, because the opt getters return
 * defaults for missing keys. So the result is either fully assigned or left at its field defaults.
 */
package app.activity.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardConfig {
    /**
     * This default of 60 survives only when the text is not valid JSON.
     */
    public int internalSplashAdInterval = 60;
    public String withdrawRulesUrl;
    public String withdrawTransferTips;
    public String withdrawAppWidgetScene;
    public String withdrawGoneMsg;
    public String withdrawSignInMsg;
    public String currentLevelText;
    public String currentActiveText;
    public String cashRewardCarouselText;
    public String cashRewardTips;
    public String targetLevelText;
    public String targetActiveText;
    public String goPlayGameText;
    public String levelNotEnoughTitle;
    public String levelNotEnoughSubTitle;
    public String levelNotEnoughText;
    public String levelNotEnoughBtn;
    public String activeNotEnoughTitle;
    public String activeNotEnoughSubTitle;
    public String activeNotEnoughText;
    public String activeNotEnoughBtn;
    public String balanceNotEnoughTitle;
    public String balanceNotEnoughSubTitle;
    public String balanceNotEnoughText;
    public String balanceNotEnoughBtn;
    public String signInNotEnoughTitle;
    public String signInNotEnoughText;
    public String signInNotEnoughSubTitle;
    public String signInNotEnoughBtn;
    public boolean internalSplashAdSwitch;

    public static RewardConfig fromJson(String text) {
        // Null or empty text yields null rather than an empty config.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        final RewardConfig rewardConfig = new RewardConfig();
        try {
            // A JSONException thrown here skips every assignment, so invalid text returns a config
            // with a 60-second interval, null strings and false for the switch.
            final JSONObject json = new JSONObject(text);
            // 提现规则web页地址
            rewardConfig.withdrawRulesUrl = json.optString("withdraw_rules_url");
            // 开屏广告的内部广告开关
            rewardConfig.internalSplashAdSwitch = json.optInt("internal_splash_ad_switch") == 1;
            // SplashAD Interval
            rewardConfig.internalSplashAdInterval = json.optInt("internal_splash_ad_interval");
            // optString returns an empty string for a missing key, so after a successful parse
            // these text fields are never null.
            rewardConfig.withdrawTransferTips = json.optString("withdraw_transfer_tips");
            rewardConfig.withdrawGoneMsg = json.optString("withdraw_gone_msg");
            rewardConfig.withdrawSignInMsg = json.optString("withdraw_sign_in_msg");

            // level
            rewardConfig.currentLevelText = json.optString("current_level_text");
            rewardConfig.targetLevelText = json.optString("target_level_text");
            rewardConfig.goPlayGameText = json.optString("go_play_game_text");
            // level not enough
            rewardConfig.levelNotEnoughTitle = json.optString("level_not_enough_title");
            rewardConfig.levelNotEnoughSubTitle = json.optString("level_not_enough_sub_title");

            rewardConfig.levelNotEnoughText = json.optString("level_not_enough_text");
            rewardConfig.levelNotEnoughBtn = json.optString("level_not_enough_btn");
            // balance not enough
            rewardConfig.balanceNotEnoughTitle = json.optString("balance_not_enough_title");
            rewardConfig.balanceNotEnoughSubTitle = json.optString("balance_not_enough_sub_title");
            rewardConfig.balanceNotEnoughText = json.optString("balance_not_enough_text");
            rewardConfig.balanceNotEnoughBtn = json.optString("balance_not_enough_btn");
            // sign in not enough
            rewardConfig.signInNotEnoughTitle = json.optString("sign_in_not_enough_title");
            rewardConfig.signInNotEnoughSubTitle = json.optString("sign_in_not_enough_sub_title");
            rewardConfig.signInNotEnoughText = json.optString("sign_in_not_enough_text");
            rewardConfig.signInNotEnoughBtn = json.optString("sign_in_not_enough_btn");
            // cash reward
            rewardConfig.cashRewardCarouselText = json.optString("cash_reward_carousel_text");
            rewardConfig.cashRewardTips = json.optString("cash_reward_tips");

            // active
            rewardConfig.currentActiveText = json.optString("current_active_text");
            rewardConfig.targetActiveText = json.optString("target_active_text");

            rewardConfig.activeNotEnoughTitle = json.optString("active_not_enough_title");
            rewardConfig.activeNotEnoughSubTitle = json.optString("active_not_enough_sub_title");
            rewardConfig.activeNotEnoughText = json.optString("active_not_enough_text");
            rewardConfig.activeNotEnoughBtn = json.optString("active_not_enough_btn");

            // Read last, but the order has no effect because each key is read on its own.
            rewardConfig.withdrawAppWidgetScene = json.optString("withdraw_app_widget_scene");

        } catch (JSONException e) {
            // The error is only printed; the caller still gets a config that is not null.
            e.printStackTrace();
        }
        return rewardConfig;
    }
}
