/*
 * Singleton entry point that a host app uses to show withdraw and cash-reward screens and to read
 * or change a user's coin balance on the server. Most public methods first check the static
 * initSuccess flag, which only init raises, and return without calling back while it is false.
 * Screen methods store the caller's presenter or adapter and a page type in static fields, then
 * pick a dialog or activity from the cached user's credential and enabled state. Network methods
 * call ServerApi with an anonymous Callback2 and write any parsed user data back into
 * UserInfoManager. They then convert the cached points into a money amount through coinRate and
 * pass the result to the caller's callback.
 */
package app.withdraw.data;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.ActivityStackManager;
import app.activity.config.AdConfig;
import app.user.info.UserInfoManager;
import withdraw.manager.WidgetManager;
import app.lottery.ui.LotteryActivity;
import ui.withdraw.main.WithdrawMainActivity;
import com.to.base.common.DeviceInfo;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.CallbackHolder;
import com.to.base.network2.ListCallback;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.ServerApi;
import com.to.base.network2.UserInfo;
import com.to.base.network2.WechatUserInfo;
import com.to.base.network2.WithdrawConfigBean;
import com.to.base.network2.WithdrawConfigList;
import com.to.base.network2.ActiveDayRecord;
import com.to.tosdk.R;
import com.to.withdraw.dialog.FresherRewardDialog;
import com.to.withdraw.dialog.WithdrawCashBalanceDialog;
import com.to.withdraw.dialog.WithdrawRewardReceiveDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现管理类
 */
public class WithdrawManager {

    /**
     * Log tag passed, together with the "ToSdk" channel, to the Logger calls in this class.
     */
    public static final String TAG = "ToWithdrawManager";

    /**
     * Presenter for the withdraw page. It is static so it outlives the call that set it, and each
     * showWithdrawPage or showCashBalance call that gets past its checks replaces the previous
     * one.
     */
    public static BaseWithdrawPresenter withdrawCallback;

    /**
     * Adapter for the cash-reward dialogs, replaced only by a showCashRewardDialog call that
     * passes every gate.
     */
    public static WithdrawAdapter cashRewardCallback;
    /**
     * Page type chosen by the last page-opening call; -1 is the value the default entry points
     * pass.
     */
    public static int pageType = -1;
    /**
     * Host coins per money unit, as set by init. Every conversion divides COIN_RATE_BASE by it, so
     * init must not pass zero: in float math 10000f / 0f is Infinity.
     */
    public static float coinRate = 10000f;
    /**
     * Base that server points are measured against. The factor COIN_RATE_BASE / coinRate turns
     * host coins into server points; for example, base 10000 and rate 100 give a factor of 100.
     */
    public static final float COIN_RATE_BASE = 10000f;
    /**
     * One-shot receiver created by waitForLogin and set back to null once it has fired.
     */
    private BroadcastReceiver loginReceiver;
    /**
     * Becomes true only at the end of init; guarded methods log and return early while it is
     * false.
     */
    public static boolean initSuccess = false;
    /**
     * Coin unit text from init; getCoinText falls back to a string resource when this is null or
     * empty.
     */
    private static String defaultCoinText;
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;

    /**
     * Icon resource from init; getCoinIcon treats -1 as a request for the bundled coin icon.
     */
    @DrawableRes
    private static int coinIconRes;


    /**
     * Holder idiom: the JVM creates the nested class and its INSTANCE on the first getInstance
     * call, and class initialization guarantees this happens once, even across threads.
     */
    private static class Holder {
        private final static WithdrawManager INSTANCE = new WithdrawManager();
    }

    public static WithdrawManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the host-supplied unit text, or the bundled default when init gave null or an empty
     * string (TextUtils.isEmpty covers both).
     */
    public static String getCoinText() {

        return TextUtils.isEmpty(defaultCoinText) ? ActivityStackManager.getApplication().getString(R.string.to_wd_default_coin_text) : defaultCoinText;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private WithdrawManager() {
        //empty constructor
    }

    /**
     * Stores the presenter and page type in the static fields, then launches the main withdraw
     * activity. The empty-user-id check only takes effect with a non-null presenter; with a null
     * presenter the launch goes ahead.
     */
    public void showWithdrawPage(Activity activity, int pageType, BaseWithdrawPresenter baseWithdrawPresenter) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "showWithdrawPage");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId()) && baseWithdrawPresenter != null) {
            baseWithdrawPresenter.onError("appId为空, 未初始化");
            return;
        }
        WithdrawManager.withdrawCallback = baseWithdrawPresenter;
        WithdrawManager.pageType = pageType;
        WithdrawMainActivity.launch(activity, 0);
    }

    /**
     * 默认 提现文案 金币单位显示的图标 货币与金币的比例
     * default text，coin_unit icon，coins conversion ratio
     *
     * @param coinUnit  金币单位文案
     * @param drawable  金币图标资源
     * @param coinsRate default 10000
     */
    public void init(String coinUnit, @DrawableRes int drawable, float coinsRate) {
        // The values are stored before initSuccess is raised, so any guarded call made afterwards
        // reads the host's text, icon and rate.
        defaultCoinText = coinUnit;
        coinIconRes = drawable;
        coinRate = coinsRate;
        // Initializes the same-named manager class in the withdraw.manager package before the flag
        // is set.
        withdraw.manager.WithdrawManager.init();
        // Raised only after the other manager's init returns. If that call throws, the flag stays
        // false and the guarded methods keep returning early.
        initSuccess = true;
        Logger.info("ToSdk", "requestLocation end");
        // Asks WidgetManager to refresh withdraw info now that the rate and unit are in place.
        WidgetManager.getInstance().refreshWithdrawInfo();

    }

    /**
     * 显示提现页面
     * Displaying a Withdrawal Page
     *
     * @param activity Activity
     */
    public void showWithdrawPageDefault(Activity activity,
                                        @NonNull BaseWithdrawPresenter baseWithdrawPresenter) {
        // Same guard as showWithdrawPage; passes -1 as the default page type.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        showWithdrawPage(activity, -1, baseWithdrawPresenter);
    }


    /**
     * 桌面挂件
     *
     * @param context Context
     */
    public void openRewardCenter(Context context) {
        // Delegates to WidgetManager.requestPinWidget with a fixed id string; no init check is
        // made here.
        WidgetManager.getInstance().requestPinWidget(context, "4");
    }

    /**
     * Withdrawal is allowed while the cached rate is below 95: 94 returns true, while 95 or more
     * returns false. Only UserInfoManager is read; no network call is made.
     */
    public boolean canWithdraw() {
        return UserInfoManager.getInstance().getRate() < 95;
    }

    /**
     * Display the reward notification with default values.
     */
    public void showCashReward(@NonNull Activity activity, @NonNull WithdrawAdapter callback) {
        // Default entry: position -1 goes to showCashRewardByPosition, which adds the default
        // amount -1f and type 10.
        showCashRewardByPosition(activity, -1, callback);
    }

    public void showCashRewardWithType(@NonNull Activity activity, int type, @NonNull WithdrawAdapter callback) {
        // Uses -1f as the amount and -1 as the item number, the same defaults the other wrappers
        // pass, with a caller-chosen type.
        showCashRewardDialog(activity, -1f, type, -1, callback);
    }

    /**
     * Display the reward notification with default amount.
     */
    public void showCashRewardByPosition(@NonNull Activity activity, int defPos, @NonNull WithdrawAdapter callback) {
        // Type 10 is the default that the wrappers without a type argument pass.
        showCashRewardDialog(activity, -1f, 10, defPos, callback);
    }

    /**
     * Resolves the coin icon: -1 picks the bundled icon, and any other value is used as given. A
     * resource id that cannot be found is printed and null is returned, so callers must accept a
     * null Drawable.
     */
    public static Drawable getCoinIcon() {

        int finalIconId = R.drawable.to_ic_wd_coin;

        if (coinIconRes == -1) {
            finalIconId = R.drawable.to_ic_wd_coin;
        } else {
            finalIconId = coinIconRes;
        }
        try {
            return ContextCompat.getDrawable(ActivityStackManager.getApplication(), finalIconId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Display the reward notification with a specified amount.
     *
     * @param amount Reward amount
     */
    public void showCashRewardByAmount(@NonNull Activity activity, float amount, @NonNull WithdrawAdapter callback) {
        // Caller-given amount, with default type 10 and item number -1.
        showCashRewardDialog(activity, amount, 10, -1, callback);
    }

    public void showCashRewardByAmountAndType(@NonNull Activity activity, float amount, int type, @NonNull WithdrawAdapter callback) {
        showCashRewardDialog(activity, amount, type, -1, callback);
    }

    /**
     * Display the reward notification with a specified amount.
     *
     * @param amount                Reward amount
     * @param type                  type
     * @param defaultCashItemNumber Default cash item number
     */
    public void showCashRewardDialog(@NonNull Activity activity, float amount, int type, int defaultCashItemNumber, @NonNull WithdrawAdapter callback) {
        // Three gates run in order: the init flag (silent return), an empty user id (onError),
        // then canWithdraw (onError). Only a request that passes all three stores the adapter and
        // opens a dialog.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "showCashReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            Logger.info("ToSdk", "appId为空, 未初始化");
            if (callback != null) {
                callback.onError("初始化异常，appId为空");
            }
            return;
        }
        if (!canWithdraw()) {
            Logger.info("ToSdk", "cash reward is not available");
            if (callback != null) {
                callback.onError("cash reward is not available");
            }
            return;
        }
        // Set only after every gate passes, replacing any earlier adapter.
        WithdrawManager.cashRewardCallback = callback;
        // Valid credentials and an enabled account open the reward-receive dialog. A disabled
        // account or missing credentials both fall back to FresherRewardDialog in mode 1, with the
        // same amount and item number.
        if (UserInfoManager.getInstance().hasValidCredentials()) {
            if (UserInfoManager.getInstance().isEnabled()) {
                WithdrawRewardReceiveDialog.showDialog(activity,
                        amount, type,
                        defaultCashItemNumber);
            } else {
                FresherRewardDialog.showFresherReward(activity,
                        1,
                        amount, defaultCashItemNumber);
            }
        } else {
            FresherRewardDialog.showFresherReward(activity,
                    1,
                    amount, defaultCashItemNumber);
        }
    }

    /**
     * 根据key查询数量
     */
    public void queryAmount(String key, ValueCallback<Double> callback) {
        // Looks up a number stored on the server under key. An empty key reports onError. A
        // response that is not JSON is only printed, and the callback gets nothing. A JSON object
        // without "num" yields NaN, since optDouble returns NaN for a missing key.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        ServerApi.getCommonUserNum(key, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onValue(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Guarded entry that opens the balance view with default page type -1.
     */
    public void openWithdrawPage(@NonNull Activity activity, @NonNull BaseWithdrawPresenter baseWithdrawPresenter) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        openWithdrawPageAt(activity, -1, baseWithdrawPresenter);
    }

    public void openWithdrawPageAt(Activity activity, int pageType, BaseWithdrawPresenter baseWithdrawPresenter) {
        // Passes -1 as the default cash item number.
        showCashBalance(activity, pageType, -1, baseWithdrawPresenter);
    }

    /**
     * Display the total cash balance
     *
     * @param defaultCashItemNumber Default cash item number
     */
    public void showCashBalance(Activity activity, int pageType, int defaultCashItemNumber, BaseWithdrawPresenter baseWithdrawPresenter) {
        // Unlike the reward path, an empty user id here shows a toast instead of calling the
        // presenter. The presenter and page type are stored before the branch. With valid
        // credentials the balance dialog opens; otherwise FresherRewardDialog opens in mode 2 with
        // amount -1.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "showCashBalance");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }
        WithdrawManager.withdrawCallback = baseWithdrawPresenter;
        WithdrawManager.pageType = pageType;
        if (UserInfoManager.getInstance().hasValidCredentials()) {
            WithdrawCashBalanceDialog.showDialog(activity);
        } else {
            FresherRewardDialog.showFresherReward(activity,
                    2,
                    -1, defaultCashItemNumber);
        }
    }

    /**
     * Refreshes the cached user from the server, then reports UserInfoManager's rate. If the
     * response does not parse, the cache is left as it was and the old rate is still reported.
     */
    public void fetchWithdrawConfig(final RateCallback callback) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }

        ServerApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                WechatUserInfo wechatUserInfo = WechatUserInfo.fromJson(data);
                if (wechatUserInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(wechatUserInfo);
                }
                if (callback != null) {
                    callback.onRate(UserInfoManager.getInstance().getRate());
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * 金币奖励发放接口
     * 数量就是coins
     */
    public void getCoinsReward(float coins, @NonNull TextAmountCallback callback) {
        // Awards coins on the server. A value of zero or less is reported through
        // callback.onSuccess as a message, and so is a server failure; onAmount carries the new
        // balance as money after a successful award.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "getCoinsReward");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }
        if (coins <= 0) {
            if (callback != null) {
                callback.onSuccess("领取金币必须大于0");
            }
            return;
        }
        // An empty sysUserId is sent when no user info is cached.
        String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        // Converts host coins to server points, truncating toward zero. With coinRate 100 the
        // factor is 100, so 1.5 coins become 150; with coinRate 10000 the factor is 1, so 5.7
        // coins become 5.
        int realGold = (int) (coins * (COIN_RATE_BASE / coinRate));
        ServerApi.doGoldAward(UserInfoManager.getInstance().getUserId(), sysUserId, String.valueOf(realGold), new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                UserInfo userInfo = UserInfo.fromJson(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                }
                if (callback != null) {
                    float points = (float) UserInfoManager.getInstance().getPoints();
                    // Inverse of the conversion above: 12345 points at coinRate 100 give 12345 /
                    // 100 = 123.45.
                    float rate = points / (COIN_RATE_BASE / coinRate);
                    String pattern = "%.2f";
                    // When coinRate equals the base, points and amount are the same whole number,
                    // so no decimals are shown; for example, 12345 points format as "12345".
                    if (COIN_RATE_BASE - coinRate == 0) {
                        pattern = "%.0f";
                    }
                    // Rounds down to two places before formatting, so 1.239 becomes 1.23 rather
                    // than 1.24. The formatted text is then parsed back to a float for onAmount.
                    String output = String.format(pattern, BigDecimal.valueOf(rate).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
                    callback.onAmount(DeviceInfo.parseFloatSafe(output));
                }
                // The widget is refreshed on success only, after the callback.
                WidgetManager.getInstance().refreshWithdrawInfo();
            }

            @Override
            public void onFailure3(int code, String msg) {

                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }

    /**
     * 消耗货币
     */
    public void consumeCoins(float coins, @NonNull FloatCallback callback) {
        // Deducts coins on the server, using the same conversion as getCoinsReward; for example,
        // 2.5 coins at coinRate 1000 become 25 points. A value of zero or less goes to onError. On
        // success the cached user is updated and the remaining balance is reported as money,
        // rounded and formatted as above.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        //参数合法性校验
        if (coins <= 0) {
            if (callback != null) {
                callback.onError("消耗金币必须大于0");
            }
            return;
        }
        //调用接口去消耗
        Logger.debug("ToSdk", TAG, "consumeCoins");
        String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        int realGold = (int) (coins * (COIN_RATE_BASE / coinRate));
        ServerApi.doGoldConsume(UserInfoManager.getInstance().getUserId(), sysUserId, String.valueOf(realGold), new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                UserInfo userInfo = UserInfo.fromJson(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                }
                if (callback != null) {
                    float points = (float) UserInfoManager.getInstance().getPoints();
                    float rate = points / (COIN_RATE_BASE / coinRate);
                    String pattern = "%.2f";
                    if (COIN_RATE_BASE - coinRate == 0) {
                        pattern = "%.0f";
                    }
                    String output = String.format(pattern, BigDecimal.valueOf(rate).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
                    callback.onAmount(DeviceInfo.parseFloatSafe(output));
                }
                WidgetManager.getInstance().refreshWithdrawInfo();
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * 查询当前可提现金额
     */
    public void queryWithdrawState(AmountCallback callback) {
        // Refreshes the cached user, then reports its points as money with the same rounding and
        // formatting as the coin methods. If the response does not parse, the previously cached
        // points are reported.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        ServerApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                WechatUserInfo wechatUserInfo = WechatUserInfo.fromJson(data);
                if (wechatUserInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(wechatUserInfo);
                }
                if (callback != null) {
                    float points = (float) UserInfoManager.getInstance().getPoints();
                    float rate = points / (COIN_RATE_BASE / coinRate);
                    String pattern = "%.2f";
                    if (COIN_RATE_BASE - coinRate == 0) {
                        pattern = "%.0f";
                    }
                    String output = String.format(pattern, BigDecimal.valueOf(rate).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
                    callback.onAmount(DeviceInfo.parseFloatSafe(output));
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * 查询用户提现信息 - 异步
     * 通过 buildUserInfo 来构造用户信息
     */
    public void queryWithdrawInfo(UserCallback callback) {
        // Refreshes the cached user and returns a UserInfo built from the cache by buildUserInfo.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        ServerApi.getSysUserInfo(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                WechatUserInfo wechatUserInfo = WechatUserInfo.fromJson(data);
                if (wechatUserInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(wechatUserInfo);
                }
                if (callback != null) {
                    callback.onUserInfo(buildUserInfo());
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }


    /**
     * 签到并发放签到金币
     */
    public void doCheckIn(float coins, ProgressCallback callback) {
        // Unlike the award and consume methods, this accepts zero coins and rejects only negative
        // values. The callback gets the total check-in days from the response and the balance as
        // money.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        Logger.debug("ToSdk", TAG, "doCheckIn");
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserId())) {
            ToastUtils.show("appId为空, 未初始化");
            return;
        }
        if (coins < 0) {
            if (callback != null) {
                callback.onError("签到金币必须大于等于0");
            }
            return;
        }
        //调用接口去放金币
        String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        // Same truncating conversion as getCoinsReward; zero coins send "0".
        int realGold = (int) (coins * (COIN_RATE_BASE / coinRate));
        ServerApi.awardGold(UserInfoManager.getInstance().getUserId(), sysUserId, String.valueOf(realGold), new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                UserInfo userInfo = UserInfo.fromJson(data);
                if (userInfo != null) {
                    UserInfoManager.getInstance().updateUserInfo(userInfo);
                }
                // onProgress needs the parsed userInfo for getTotalCheckinDays, so a response that
                // does not parse skips the callback entirely.
                if (userInfo != null && callback != null) {
                    float points = (float) UserInfoManager.getInstance().getPoints();
                    float rate = points / (COIN_RATE_BASE / coinRate);
                    String pattern = "%.2f";
                    if (COIN_RATE_BASE - coinRate == 0) {
                        pattern = "%.0f";
                    }
                    String output = String.format(pattern, BigDecimal.valueOf(rate).setScale(2, BigDecimal.ROUND_DOWN).floatValue());
                    callback.onProgress(userInfo.getTotalCheckinDays(), DeviceInfo.parseFloatSafe(output));
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * 监听微信账号登录，被登录后回调
     * wait account login
     */
    public void waitForLogin(UserInfoCallback callback) {
        // Registers a one-shot local receiver for the login action. On the first matching
        // broadcast it reports a UserInfo built from the cache, unregisters itself and clears
        // loginReceiver. The broadcast must be sent through LocalBroadcastManager; a system-wide
        // broadcast does not reach this receiver.
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (callback != null) {
                    callback.onUserInfo(buildUserInfo());
                }
                // Unregistering inside onReceive means later broadcasts go unheard, so the
                // callback fires at most once per registration.
                LocalBroadcastManager.getInstance(ActivityStackManager.getApplication())
                        .unregisterReceiver(loginReceiver);
                loginReceiver = null;
            }
        };
        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication())
                .registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
    }

    /**
     * Wraps the cached user with a flag that is true when its union id is non-empty. The cached
     * user is dereferenced directly, so UserInfoManager must hold user info when this is called.
     */
    private app.withdraw.data.UserInfo buildUserInfo() {
        WechatUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        return new app.withdraw.data.UserInfo(!TextUtils.isEmpty(userInfo.getWechatUnionId()), userInfo);
    }

    /**
     * Fetches the default and the paid withdraw tiers in one batch, merges them, sorts them by
     * gold ascending and finds where the cached points fall. The result holds the money of the
     * highest tier reached, the money of the next tier and the coins still needed to reach it.
     */
    public void queryWithdrawConfigs(WithdrawInfoCallback callback) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        String sysUserId = UserInfoManager.getInstance().getUserInfo() != null ? UserInfoManager.getInstance().getUserInfo().getSysUserId() : "";
        ServerApi.newRequestBatch(new CallbackHolder() {
            @Override
            public void setCallback(Callback2 callback) {
                // Each CallbackHolder starts one request with the Callback2 the batch gives it;
                // the ListCallback then receives the response strings in result.
                ServerApi.getDefaultWithdrawConfigList(UserInfoManager.getInstance().getUserId(),sysUserId, callback);
            }
        }, new CallbackHolder() {
            @Override
            public void setCallback(Callback2 callback) {
                ServerApi.listPayWithdrawConfigList(UserInfoManager.getInstance().getUserId(),sysUserId, callback);
            }
        }).execute(new ListCallback<String>() {
            @Override
            public void onSuccess(List<String> result) {
                if (callback != null) {
                    List<WithdrawConfigBean> allConfigs = new ArrayList<>();
                    for (String str : result) {
                        // A response that does not parse is skipped, so one failed list does not
                        // block the other.
                        WithdrawConfigList list = WithdrawConfigList.fromJson(str);
                        if (list != null) {
                            allConfigs.addAll(list.withdrawConfigs);
                        }
                    }

                    Collections.sort(allConfigs, new Comparator<WithdrawConfigBean>() {
                        @Override
                        public int compare(WithdrawConfigBean o1, WithdrawConfigBean o2) {
                            // Sorts ascending by gold as parsed by parseIntSafe, so the walk below
                            // meets tiers from cheapest to dearest.
                            return DeviceInfo.parseIntSafe(o1.getGold()) - DeviceInfo.parseIntSafe(o2.getGold());
                        }
                    });

                    if (allConfigs.size() > 0) {
                        String incomeNext = null;
                        String incomeCur = null;
                        int needCoins = 0;
                        int curCoin = UserInfoManager.getInstance().getPoints();
                        // Example: tiers 100→0.3, 500→1 and 1000→2 with 600 cached points. Tiers
                        // 100 and 500 are reached, so incomeCur is "1"; 1000 is not, so incomeNext
                        // is "2" and needCoins is 400. Points at or above every tier leave
                        // incomeNext null and needCoins 0, and points below the first tier leave
                        // incomeCur null.
                        for (WithdrawConfigBean item : allConfigs) {
                            int goldVal = DeviceInfo.parseIntSafe(item.getGold());
                            if (curCoin < goldVal) {
                                incomeNext = item.getIncome();
                                needCoins = goldVal - curCoin;
                                break;
                            } else {
                                incomeCur = item.getIncome();
                            }
                        }

                        // A missing tier becomes 0 rather than null, so the caller always receives
                        // numbers.
                        float curAmount = 0;
                        float nextAmount = 0;

                        if (incomeCur != null) {
                            curAmount = DeviceInfo.parseFloatSafe(incomeCur);
                        }

                        if (incomeNext != null) {
                            nextAmount = DeviceInfo.parseFloatSafe(incomeNext);
                        }

                        WithdrawInfo withdrawInfo = new WithdrawInfo();
                        withdrawInfo.curWithdrawCash = curAmount;
                        withdrawInfo.nextWithdrawCash = nextAmount;
                        withdrawInfo.nextWithdrawNeedCoins = needCoins;
                        callback.onWithdrawInfo(withdrawInfo);
                    } else {
                        // Reached when both lists are empty or fail to parse.
                        callback.onError("parse error");
                    }

                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * Clears the user's coins on the server. The cached points are set to 0 and the widget
     * refreshed only after the server confirms, so a failure leaves the local balance unchanged.
     */
    public void resetCoins(ActionCallback callback) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        ServerApi.clearCommonUserGoldCoin(new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                UserInfoManager.getInstance().setPoints(0);
               if (callback != null) {
                	callback.onComplete();
                }
                WidgetManager.getInstance().refreshWithdrawInfo();
            }

            @Override
            public void onFailure3(int i, String s) {
                if (callback != null) {
                	callback.onError(s);
                }
            }
        });
    }

    /**
     * Loads the draw configuration and starts LotteryActivity with it; no init check is made. The
     * start is skipped when the config does not parse or when the activity is already finishing by
     * the time the response arrives. A failure shows the server message as a toast.
     */
    public void openLotteryActivity(Activity activity) {
        ServerApi.getDrawConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                LotteryActivityConfig activityConfig = LotteryActivityConfig.fromJson(s);
                if (activityConfig != null && !activity.isFinishing()) {
                    LotteryActivity.start(activity, activityConfig);
                } else {
                    Logger.debug("ToSdk", TAG, "activityConfig为空");
                }
            }

            @Override
            public void onFailure3(int i, String s) {
                Logger.debug("ToSdk", TAG, "failMsg = " + s);
                ToastUtils.show(s);
            }
        });
    }

    /**
     * Sends type to the server's gold handler and reports the "gold" field. optInt gives 0 when
     * the field is missing, and a response that is not JSON calls nothing.
     */
    public void queryGold(int type, @NonNull CodeCallback callback) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        ServerApi.handleCommonUserGold(type, new Callback2<String>() {
            @Override
            public void onSuccess2(int i, String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    if (callback != null) {
                        callback.onCode(o.optInt("gold"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int i, String s) {
                if (callback != null) {
                    callback.onError(s);
                }
            }

        });
    }

    /**
     * Reads the user's total gold from the "gold" field of the response; optInt gives 0 when the
     * field is absent.
     */
    public void queryTotalGold(@NonNull CodeCallback callback) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        ServerApi.getCommonUserGold(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject o = new JSONObject(data);
                    if (callback != null) {
                        callback.onCode(o.optInt("gold"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure3(int code, String msg) {


            }
        });
    }

    /**
     * Sends the value i for key and reports the "num" the server returns; the empty-key and parse
     * rules match queryAmount.
     */
    public void uploadAmount(String key, double i, ValueCallback<Double> callback) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        ServerApi.handleCommonUserNum(key, i, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    double num = jsonObject.optDouble("num");
                    if (callback != null) {
                        callback.onValue(num);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Writes value under key through setCommonUserConfig and reports the "config" field of the
     * response. optString yields an empty string when that field is missing.
     */
    public void fetchConfig(String key, String value, ValueCallback<String> callback) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        ServerApi.setCommonUserConfig(key, value, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String str = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onValue(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Reads the config string stored under key, with the same empty-key and parse rules as
     * fetchConfig.
     */
    public void fetchConfigByKey(String key, ValueCallback<String> callback) {
        if (!initSuccess) {
            Logger.debug("ToSdk", TAG, "mInitSuccess failed");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            if (callback != null) {
                callback.onError("key is empty!");
            }
            Logger.debug("ToSdk", TAG, "key is empty!");
            return;
        }
        ServerApi.getCommonUserConfig(key, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String str = jsonObject.optString("config");
                    if (callback != null) {
                        callback.onValue(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Reports key as an active value, using the cached token, with no init check. On success the
     * callback receives an IntRange2 of the response's active day count and value; a failure
     * passes both the code and the message to onStatusCode.
     */
    public void queryCoinInfo(int key, RangeCallback callback) {
        ServerApi.reportUserActiveValue(UserInfoManager.getInstance().getToken(),
                key,
                new Callback2<String>() {
                    @Override
                    public void onSuccess2(int code, String data) {
                        ActiveDayRecord activeDayRecord = ActiveDayRecord.fromJson(data);
                        if (activeDayRecord != null && callback != null) {
                            IntRange2 range2 = new IntRange2(activeDayRecord.getActiveDayCount(), activeDayRecord.getValue());
                            callback.onRangeChanged(range2);
                        }
                    }

                    @Override
                    public void onFailure3(int code, String msg) {
                        if (callback != null) {
                            callback.onStatusCode(code, msg);
                        }
                    }
                });
    }

    /**
     * Read-only counterpart of queryCoinInfo: fetches the active day count and value for the
     * cached token without sending a key.
     */
    public void queryCoinSummary(RangeCallback callback) {
        ServerApi.getUserActiveValue(UserInfoManager.getInstance().getToken(), new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                ActiveDayRecord activeDayRecord = ActiveDayRecord.fromJson(data);
                if (activeDayRecord != null && callback != null) {
                    IntRange2 range2 = new IntRange2(activeDayRecord.getActiveDayCount(), activeDayRecord.getValue());
                    callback.onRangeChanged(range2);
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onStatusCode(code, msg);
                }
            }
        });
    }

    /**
     * Answers from the string cached in SharedPrefs when there is one. Otherwise it fails at once
     * with code 0 if AdConfig is not loading, or installs a pending callback on AdConfig if it is.
     * That field holds a single callback, so a second call made during loading replaces the first
     * caller's callback.
     */
    public void getAdChance(final RequestCallback callback) {
        // A null callback returns before any work, since every outcome is reported through it.
        if (callback == null) return;
        SharedPrefs prefs = SharedPrefs.getInstance("to_sdk_sp_name_ad_config");
        String adChance = prefs.getString("sp_key_ad_chance");
        if (!TextUtils.isEmpty(adChance)) {
            callback.onMessage(adChance);
            return;
        }
        if (!AdConfig.loading) {
            callback.onFailure(0, "no config");
        } else {
            // 配置仍在加载，等加载完成后回调
            AdConfig.pendingCallback = new AdConfig.AdConfigCallback() {
                @Override
                public void onSuccess(String result) {
                    callback.onMessage(result);
                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);
                }
            };
        }
    }

    /**
     * Posts params to path through ServerApi.postWithCommonParams and passes through either the
     * raw response or the failure code and message; no init check is made.
     */
    public void postRequest(String path, Map<String, Object> params, WithdrawCallback callback) {
        ServerApi.postWithCommonParams(path, params, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
