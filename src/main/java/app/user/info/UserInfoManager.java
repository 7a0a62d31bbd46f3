/*
 * Keeps one process-wide copy of the signed-in user's WechatUserInfo, loaded at first use from an
 * encrypted JSON string under "sp_key_user_info" in the "sp_name_withdraw" SharedPrefs file.
 * Getters read fields of its nested UserInfo and fall back to 0 when the user or that nested
 * object is missing. Each mutator that persists updates the in-memory object and then re-encrypts
 * and rewrites the whole JSON. rate and points are cached as parsed numbers and must be refreshed
 * whenever the nested object changes.
 */
package app.user.info;

import android.text.TextUtils;

import com.to.base.common.CryptUtils;
import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WechatUserInfo;

public class UserInfoManager {

    private static final String TAG = "UserInfoManager";

    /**
     * Null until the constructor finds stored data or setUserInfo runs, and again after clear.
     */
    private WechatUserInfo userInfo;

    /**
     * Filled from the stored info's getAppId at startup and otherwise only by setUserId, which
     * does not write it to storage.
     */
    private String userId;
    private float rate; // 能提现金额
    private int points; // 能提现积分

    public static UserInfoManager getInstance() {
        return Holder.INSTANCE;
    }

    public int getPoints() {
        return points;
    }

    public float getRate() {
        return rate;
    }

    /**
     * Returns getLeftCost as is, while getAmountYuan parses the string from getNewLeftRedPacket;
     * the two read different fields.
     */
    public double getAmount() {
        double result = 0;
        if (userInfo != null && userInfo.getPayUserRedpacketInfo() != null) {
            result = userInfo.getPayUserRedpacketInfo().getLeftCost();
        }

        return result;
    }

    public double getAmountYuan() {
        double result = 0;
        if (userInfo != null && userInfo.getPayUserRedpacketInfo() != null) {
            result = DeviceInfo.parseDoubleSafe(userInfo.getPayUserRedpacketInfo().getNewLeftRedPacket());
        }

        return result;
    }

    /**
     * Both the system user id and the WeChat union id must be non-empty.
     */
    public boolean hasValidCredentials() {
        return userInfo != null
                && !TextUtils.isEmpty(userInfo.getSysUserId())
                && !TextUtils.isEmpty(userInfo.getWechatUnionId());
    }

    public int getStatus() {
        int result = 0;
        if (userInfo != null && userInfo.getPayUserRedpacketInfo() != null) {
            result = userInfo.getPayUserRedpacketInfo().getContinuousCheckinDays();
        }
        return result;
    }

    public int getLevel() {
        int result = 0;
        if (userInfo != null && userInfo.getPayUserRedpacketInfo() != null) {
            result = userInfo.getPayUserRedpacketInfo().getTotalLoginDays();
        }
        return result;
    }

    /**
     * really save userInfo in EncryptSharePreference
     */
    public void saveUserInfo() {
        // Sets the flag to 1 before writing, so isEnabled returns true afterwards while the info
        // stays loaded.
        if (userInfo != null && userInfo.getPayUserRedpacketInfo() != null) {
            userInfo.getPayUserRedpacketInfo().setNewUserRedPacketFlag(1);
            SharedPrefs.getInstance("sp_name_withdraw")
                    .putString("sp_key_user_info",
                            CryptUtils.encrypt(userInfo.toJson()));
        }
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEnabled() {
        return userInfo != null
                && userInfo.getPayUserRedpacketInfo() != null
                && userInfo.getPayUserRedpacketInfo().getNewUserRedPacketFlag() == 1;
    }

    public WechatUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns "" when no info is loaded.
     */
    public String getToken() {
        String sysUserId = "";

        if (userInfo != null) {
            sysUserId = userInfo.getSysUserId();
        }
        return sysUserId;
    }

    private UserInfoManager() {
        // 从 sp 中读取加密的 userInfo 并解析
        Logger.debug("ToSdk", "UserInfoManager init start");
        // Only a non-empty decrypted string is parsed; otherwise userInfo stays null and every
        // getter reports its default.
        String userInfoStr = CryptUtils.decrypt(
                SharedPrefs.getInstance("sp_name_withdraw").getString("sp_key_user_info"));
        Logger.debug("ToSdk", TAG, "userInfoStr empty = " + TextUtils.isEmpty(userInfoStr));
        if (!TextUtils.isEmpty(userInfoStr)) {
            this.userInfo = WechatUserInfo.fromJson(userInfoStr);
            if (userInfo != null) {
                this.userId = userInfo.getAppId();
                if (this.userInfo.getPayUserRedpacketInfo() != null) {
                    // The DeviceInfo parse helpers convert the stored strings into the cached
                    // numbers.
                    this.rate = DeviceInfo.parseFloatSafe(userInfo.getPayUserRedpacketInfo().getLeftRedPacket());
                    this.points = DeviceInfo.parseIntSafe(userInfo.getPayUserRedpacketInfo().getLeftGold());
                }
            }
        }
        Logger.debug("ToSdk", "UserInfoManager init end");
    }

    /**
     * 更新积分并保存 userInfo
     *
     * @param points 积分
     */
    public void setPoints(int points) {
        this.points = points;
        if (userInfo != null && userInfo.getPayUserRedpacketInfo() != null) {
            userInfo.getPayUserRedpacketInfo().setLeftGold(String.valueOf(points));
            SharedPrefs.getInstance("sp_name_withdraw")
                    .putString("sp_key_user_info",
                            CryptUtils.encrypt(userInfo.toJson()));
        }
    }

    /**
     * 更新能提现金额并保存 userInfo
     *
     * @param rate 能提现金额
     */
    public void setRate(float rate) {
        this.rate = rate;
        if (userInfo != null && userInfo.getPayUserRedpacketInfo() != null) {
            userInfo.getPayUserRedpacketInfo().setLeftRedPacket(String.valueOf(rate));
            SharedPrefs.getInstance("sp_name_withdraw")
                    .putString("sp_key_user_info",
                            CryptUtils.encrypt(userInfo.toJson()));
        }
    }

    /**
     * 使用此方法初始化/更新 init/update userInfo
     *
     * @param userInfo init
     */
    public void setUserInfo(WechatUserInfo userInfo) {
        // The argument must not be null, since it is dereferenced on the next line; when its
        // nested info is null, rate and points keep their previous values but the new object is
        // still saved.
        this.userInfo = userInfo;
        if (this.userInfo.getPayUserRedpacketInfo() != null) {
            this.rate = DeviceInfo.parseFloatSafe(this.userInfo.getPayUserRedpacketInfo().getLeftRedPacket());
            this.points = DeviceInfo.parseIntSafe(this.userInfo.getPayUserRedpacketInfo().getLeftGold());
        }
        SharedPrefs.getInstance("sp_name_withdraw")
                .putString("sp_key_user_info",
                        CryptUtils.encrypt(userInfo.toJson()));
    }

    /**
     * 使用此方法初始化/更新 userInfo.payUserRedpacketInfo
     *
     * @param infoInfo userInfo
     */
    public void updateUserInfo(UserInfo infoInfo) {
        // Does nothing unless a user info is already loaded, so it cannot create one from scratch.
        if (userInfo != null && infoInfo != null) {
            this.userInfo.setPayUserRedpacketInfo(infoInfo);
            this.rate = DeviceInfo.parseFloatSafe(infoInfo.getLeftRedPacket());
            this.points = DeviceInfo.parseIntSafe(infoInfo.getLeftGold());
            SharedPrefs.getInstance("sp_name_withdraw")
                    .putString("sp_key_user_info",
                            CryptUtils.encrypt(userInfo.toJson()));
        }
    }

    /**
     * Removes the stored key as well as the memory copy; userId keeps its value.
     */
    public void clear() {
        userInfo = null;
        points = 0;
        rate = 0f;
        SharedPrefs.getInstance("sp_name_withdraw").removeKeys("sp_key_user_info");
    }

    /**
     * The holder class is loaded on the first getInstance call, so the constructor's storage read
     * happens then, once, under the JVM's class-initialisation locking.
     */
    private static class Holder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }
}
