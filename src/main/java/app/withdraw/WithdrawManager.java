/*
 * Entry point that opens the withdraw page and the card reward dialog, and fetches balances and
 * rewards from the server. It is a lazily created singleton, but its public static fields carry
 * shared state. showWithdrawPage stores the user level and listener that RedPacketWithdrawDialog
 * later reads, and showCardReward stores the card listener, so these calls must come before the
 * screens they open use that state. Each server call refreshes UserInfoManager from the response
 * and then reports a value read back from it, so listeners see the cached figure rather than the
 * raw response.
 */
package app.withdraw;

import android.app.Activity;

import app.withdraw.data.UserCallback;
import app.user.info.UserInfoManager;
import app.withdraw.dialog.WithdrawCardDialog;
import implements_.catch_.import_.int_.withdraw.WithdrawActivity;

import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WechatUserInfo;

public class WithdrawManager {
    private static final String TAG = "ToWithdraw2Manager";
    /**
     * Set by showWithdrawPage and read by RedPacketWithdrawDialog to report the result of a
     * withdrawal; it stays null until the page is opened.
     */
    public static WithdrawListener withdrawListener;
    public static WithdrawCallbackAdapter cardListener;
    /**
     * Level supplied by the caller of showWithdrawPage; the red packet dialog compares it against
     * the configured level requirement.
     */
    public static int userLevel;

    /**
     * Holder class idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final WithdrawManager INSTANCE = new WithdrawManager();
    }

    public static WithdrawManager getInstance() {
        return WithdrawManager.SingletonHolder.INSTANCE;
    }

    private WithdrawManager() {
    }

    public void showWithdrawPage(Activity context, int userLevel, WithdrawListener withdrawListener) {
        Logger.debug("ToSdk", TAG, "showWithdrawPage");
        WithdrawManager.userLevel = userLevel;
        WithdrawManager.withdrawListener = withdrawListener;
        WithdrawActivity.start(context);
    }

    public void getRedPacketBalance(BalanceListener listener) {
        Logger.debug("ToSdk", TAG, "getRedPacketBalance");
        ServerApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int statusCode, String response) {
                WechatUserInfo info = WechatUserInfo.fromJson(response);
                if (info != null) {
                    // When the response fails to parse, the cached info is kept, and the listener
                    // still gets the previously cached red packet amount.
                    UserInfoManager.getInstance().setUserInfo(info);
                }
                if (listener != null) {
                    listener.onBalance((float) UserInfoManager.getInstance().getAmountYuan());
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorMsg);
                }
            }
        });
    }

    // The card reward is only offered while the card balance is below 95.
    public boolean isCardRewardAvailable() {
        return UserInfoManager.getInstance().getAmount() < 95;
    }

    public void showCardReward(Activity context, WithdrawCallbackAdapter listener) {
        Logger.debug("ToSdk", TAG, "showCardReward");
        if (!isCardRewardAvailable()) {
            Logger.debug("ToSdk", "card reward is not available");
            if (listener != null) {
                listener.onFailed("card reward is not available");
            }
            return;
        }
        cardListener = listener;
        WithdrawCardDialog.showDialog(context);
    }

    public void getCardBalance(BalanceListener listener) {
        Logger.debug("ToSdk", TAG, "getCardBalance");
        ServerApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int statusCode, String response) {
                WechatUserInfo info = WechatUserInfo.fromJson(response);
                if (info != null) {
                    UserInfoManager.getInstance().setUserInfo(info);
                }
                if (listener != null) {
                    // Unlike getRedPacketBalance, this reports getAmount, the same figure that
                    // isCardRewardAvailable checks against 95.
                    listener.onBalance((float) UserInfoManager.getInstance().getAmount());
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorMsg);
                }
            }
        });
    }

    public void getRedPacketReward(RewardListener listener) {
        Logger.debug("ToSdk", TAG, "getRedPacketReward");
        ServerApi.doRedPacketAwardByThere(UserInfoManager.getInstance().getToken(), new Callback2<String>() {
            @Override
            public void onSuccess2(int statusCode, String response) {
                UserInfo info = UserInfo.fromJson(response);
                // The listener is called only when the response parses; a null result triggers
                // neither onReward nor onError.
                if (info != null) {
                    UserInfoManager.getInstance().updateUserInfo(info);
                    if (listener != null) {
                        listener.onReward(DeviceInfo.parseFloatSafe(info.getCurrentRedPacket()), (float) UserInfoManager.getInstance().getAmountYuan());
                    }
                }
            }

            @Override
            public void onFailure3(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorMsg);
                }
            }
        });
    }

    public void getToUserInfo(UserCallback listener) {
        Logger.debug("ToSdk", TAG, "getToUserInfo");
        // Delegates to the class with the same simple name in app.withdraw.data, which is why the
        // name is fully qualified.
        app.withdraw.data.WithdrawManager.getInstance().queryWithdrawInfo(listener);
    }
}
