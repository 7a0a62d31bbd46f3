/*
 * Builds a snapshot of the user's account and check-in state from an optional WechatUserInfo, and
 * derives a short numeric display id. The constructor copies the id, name and avatar and, when
 * present, the red-packet counters. With no WeChat info it falls back to ServerApi's app user id.
 * getSubUserId computes the numeric id from the last eight hex characters of userId on first use
 * and caches it. Two flags are not stored: isNewRedPacketReceived asks UserInfoManager, and
 * isNewUser reports HttpPostClient.debugMode on each call.
 */
package app.withdraw.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.user.info.UserInfoManager;
import com.to.base.common.Logger;
import com.to.base.network2.HttpPostClient;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WechatUserInfo;

/**
 * Description : 获取微信和体验用户的必要信息
 */
public class UserInfo {
    /**
     * Empty by default, so without WeChat info the nickname and avatar stay "" rather than null.
     */
    private String nickname = "";
    private String avatar = "";
    private String userId;
    private boolean bindWechat;

    private boolean checkedInToday;  // 今日是否签到
    private int signDays;  // 已签到天数
    private boolean newbieCashDone;  // 是否完成新手提现
    private int loginDays;  // 登录天数

    public UserInfo(boolean bindWechat, WechatUserInfo userInfo) {
        this.bindWechat = bindWechat;
        if (userInfo != null) {
            setUserId(userInfo.getAppUserId());
            nickname = userInfo.getWechatNickname();
            avatar = userInfo.getWechatHeadImgurl();
            // Without red-packet info, the four counters keep their defaults of false and 0.
            if (userInfo.getPayUserRedpacketInfo() != null) {
                // The server sends these flags as ints, and only the value 1 counts as true.
                checkedInToday = userInfo.getPayUserRedpacketInfo().getTodayCheckedIn() == 1;
                signDays = userInfo.getPayUserRedpacketInfo().getTotalCheckinDays();
                newbieCashDone = userInfo.getPayUserRedpacketInfo().getNewUserWithdrawFlag() == 1;
                loginDays = userInfo.getPayUserRedpacketInfo().getTotalLoginDays();
            }
        } else {
            setUserId(ServerApi.getAppUserId());
        }
    }

    /**
     * Cached result of generateSubUserId; it stays null until a generation succeeds.
     */
    private String userDigitalId;

    /**
     * 根据userId生成用户数字的id
     */
    private void generateSubUserId() {
        // With no userId the cache stays null and getSubUserId returns null, so generation is
        // retried on the next call.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // The last eight characters are parsed as hexadecimal; a parse failure leaves longValue at
        // 0.
        String subString = userId.substring(userId.length() - 8);
        Logger.debug("tutu", "subUserId", subString);
        long longValue = 0;
        try {
            longValue = Long.parseLong(subString, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String digital7 = String.valueOf(longValue);
        int remainLength = digital7.length();
        // The decimal form is forced to seven digits by padding it with leading 8s or cutting it
        // to its last seven. For example, suffix 0000abcd parses to 43981 and is padded to
        // 8843981.
        if (remainLength < 7) {
            // 不够7位，在最前面补8
            for (int i = 0; i < 7 - remainLength; i++) {
                digital7 = "8" + digital7;
            }
        } else if (remainLength > 7) {
            // 取数字的后7位
            digital7 = digital7.substring(remainLength - 7);
        }

        // longValue % 5 picks one of five digits, which is inserted after the third digit to give
        // eight digits. For example, 43981 % 5 = 1 picks 3, so 8843981 becomes 88433981; a failed
        // parse gives 88818880.
        String[] keys = new String[]{"1", "3", "4", "7", "8"};
        int index = (int) (longValue % 5);

        StringBuilder stringBuilder = new StringBuilder(digital7);
        stringBuilder.insert(3, keys[index]);

        userDigitalId = stringBuilder.toString();
    }

    private void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 是否领取新人现金红包
     */
    public boolean isNewRedPacketReceived() {
        // 说明领取过新人现金红包了
        return UserInfoManager.getInstance().isEnabled();
    }

    /**
     * 返回8位数字的id，仅作为长id的展示
     */
    public String getSubUserId() {
        // Generated once and then cached; an empty userId leaves it null.
        if (TextUtils.isEmpty(userDigitalId)) {
            generateSubUserId();
        }
        return userDigitalId;
    }

    /**
     * 是否是新用户
     */
    public boolean isNewUser() {
        // 在debug模式下，认为是新用户
        return HttpPostClient.debugMode;
    }

    /**
     * 登录天数
     */
    public int getLoginDays() {
        return loginDays;
    }

    /**
     * 今日是否已签到
     */
    public boolean isCheckedInToday() {
        return checkedInToday;
    }

    /**
     * 是否完成新手提现
     */
    public boolean isNewbieCashDone() {
        return newbieCashDone;
    }

    @NonNull
    @Override
    public String toString() {
        // Calls getSubUserId, so printing can trigger id generation.
        return "用户Id:" + userId + "\n" +
                "用户数字Id:" + getSubUserId() + "\n" +
                "是否新用户:" + isNewUser() + "\n" +
                "是否绑定微信:" + bindWechat + "\n" +
                "是否领取新人现金红包:" + isNewRedPacketReceived() + "\n" +
                "用户名:" + nickname + "\n" +
                "用户头像:" + avatar + "\n" +
                "今天是否已签到:" + checkedInToday + "\n" +
                "签到天数:" + signDays + "\n" +
                "是否完成新手提现:" + newbieCashDone + "\n" +
                "登录天数:" + loginDays;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public int getSignDays() {
        return signDays;
    }
}
