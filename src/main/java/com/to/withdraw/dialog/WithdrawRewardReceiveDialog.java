/*
 * Runs the cash red packet claim, either directly or after a reward video, and reports the result.
 * onCreate sets adReady from WithdrawManager.canWithdraw() and, if it is true, loads the reward
 * ad; the receive button, the "action_wx_login" local broadcast and the stay dialog's onConfirm
 * all lead to handleReceive. handleReceive checks the claim interval, then either posts the award
 * at once or shows the loaded ad, whose callbacks post it during playback. The server callback and
 * the ad callbacks share the boolean flags and the static WithdrawManager.cashRewardCallback, and
 * every ad event is forwarded to that callback while it is set. The close icon opens
 * WithdrawRewardStayDialog, which answers through onConfirm and onCancel.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.common.ViewUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.ServerApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;

import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.reward.callback.RewardVideoAd;
import ads.reward.callback.RewardVideoCallbackAdapter;
import app.activity.ActivityStackManager;
import app.activity.config.AdConfig;
import app.dialog.BaseDialog;
import app.user.info.UserInfoManager;
import app.withdraw.data.WithdrawAdapter;
import withdraw.manager.WithdrawManager;
import app.lottery.ui.WxLoginActivity;

/**
 * 现金红包领取弹框
 */
public class WithdrawRewardReceiveDialog extends BaseDialog implements View.OnClickListener, WithdrawRewardStayDialog.RewardStayListener {

    /**
     * Sent to the server as text via String.valueOf, so 0.3f becomes "0.3".
     */
    private float amount;
    private int maxReward;
    private int rewardPosition = -1;
    /**
     * The loaded reward video handed over in onStateChange; tryShowAd shows it at most once
     * because of the shown flag.
     */
    private RewardVideoAd listener;
    /**
     * Flags shared by the request and ad callbacks: requesting blocks repeat posts, requestDone
     * marks a finished request, networkError marks an offline attempt, rewarded is set in onShow,
     * and adReady picks the ad flow at creation.
     */
    private boolean requestDone, adReady, networkError, rewarded, requesting;
    private boolean adFailed;
    private boolean adVisible;
    private boolean shown;
    private String errorMessage;
    private View receiveButton;
    private BroadcastReceiver receiver;

    /**
     * rewardPosition starts at -1 but every instance overwrites it here with the caller's value.
     */
    public WithdrawRewardReceiveDialog(@NonNull Context context, float amount, int maxReward, int rewardPosition) {
        super(context);
        this.amount = amount;
        this.maxReward = maxReward;
        this.rewardPosition = rewardPosition;
    }


    /**
     * 提交广告奖励
     */
    private void requestReward() {
        // requestReward is reached from handleReceive, tryShowAd, onPlayStart and onReward;
        // requesting is only ever set to true, so once a request starts every later call returns
        // and the award is posted at most once per dialog.
        if (requesting) {
            return;
        }
        // When offline, requesting stays false, so a later call can retry; networkError tells
        // onShow to keep the dialog open and tells tryShowAd to try again.
        if (!MachineUtils.isNetworkAvailable(ActivityStackManager.getApplication())) {
            networkError = true;
            return;
        }
        requesting = true;
        networkError = false;
        ServerApi.doRedPacketAward(UserInfoManager.getInstance().getUserInfo().getAppUserId(), String.valueOf(amount),
                rewardPosition, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String result) {
                // If the result can't be parsed, the balance, rate and timestamp updates are
                // skipped, but the request is still marked done and the dialog closes.
                UserInfo ui = UserInfo.fromJson(result);
                if (ui != null) {
                    float currentAmount = DeviceInfo.parseFloatSafe(ui.getCurrentRedPacket());
                    // The value from getLeftRedPacket is stored as the rate, which
                    // WithdrawRewardStayDialog later reads as a percentage of progress.
                    float rate = DeviceInfo.parseFloatSafe(ui.getLeftRedPacket());
                    UserInfoManager.getInstance().setRate(rate);
                    RedPacketConfig withdrawConfig = WithdrawManager.withdrawConfig;
                    if (withdrawConfig != null) {
                        withdrawConfig.setCurrentRedPacketSeq(ui.getCurrentRedPacketSeq());
                    }
                    // 记录领取时间
                    long now = System.currentTimeMillis();
                    SharedPrefs.getInstance("sp_name_withdraw").putLong("sp_key_last_red_packet_time", now);
                    // 弹框 展示领取结果
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        RewardResultDialog.showRewardResult(getActivity(), currentAmount, false);
                    }
                    WithdrawAdapter reward = app.withdraw.data.WithdrawManager.cashRewardCallback;
                    if (reward != null) {
                        reward.onProgressUpdate(UserInfoManager.getInstance().getRate(), currentAmount);
                    }
                }
                requestDone = true;
                clearCallback();
                dismiss();
            }

            @Override
            public void onFailure3(int code, String message) {
                // Without an ad the error is toasted at once; during the ad flow it is saved in
                // errorMessage, and onShow toasts it when that callback fires.
                if (!adReady) {
                    ToastUtils.showToast(message);
                } else {
                    errorMessage = message;
                }
                WithdrawAdapter reward = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (reward != null) {
                    reward.onError(message);
                }
                // Success and failure end the same way: mark done, maybe clear the shared
                // callback, close.
                requestDone = true;
                clearCallback();
                dismiss();
            }
        });
    }

    /**
     * The shared callback is cleared only after the request has finished and either onShow has run
     * or no ad was used. Example: with adReady true, a request that finishes at onPlayStart leaves
     * rewarded false, so the callback is kept until onShow sets rewarded and calls this again.
     */
    private void clearCallback() {
        if (requestDone && (rewarded || !adReady)) {
            Logger.debug("CashReward", "set ToCashRewardCallback null");
            app.withdraw.data.WithdrawManager.cashRewardCallback = null;
        }
    }

    /**
     * The interval check runs first and returns silently when it fails. Then: no ad means a direct
     * post, a loaded ad is shown, and otherwise the user gets a "not ready" toast, with the dialog
     * also closed if loading has already failed.
     */
    private void handleReceive() {
        boolean valid = WithdrawManager.checkRedPacketInterval(getActivity());
        if (!valid) {
            return;
        }
        if (!adReady) {
            requestReward();
        } else if (adVisible) {
            tryShowAd();
        } else {
            if (adFailed) {
                dismiss();
            }
            ToastUtils.showToast(R.string.to_wd_ad_not_ready);
        }
    }

    /**
     * A second tap after the ad was shown only retries an award that failed offline, and only when
     * the network is back; the show branch below then skips because shown is true.
     */
    private void tryShowAd() {
        if (shown && networkError) {
            if (!MachineUtils.isNetworkAvailable(ActivityStackManager.getApplication())) {
                ToastUtils.showToast(R.string.to_wd_network_error);
                return;
            }
            requestReward(); // 有网络，补发奖励
        }
        if (adVisible && listener != null && !shown) {
            shown = true;
            listener.show(getActivity());
        }
    }

    private void loadRewardAd() {
        AdParams params = new AdParams.Builder()
                .setAdSource("b0643b954602")
                .setAdUnitId("\u7ea2\u5305\u6fc0\u52b1")
                .build();
        // Every callback forwards to a matching method on cashRewardCallback when it is set. Only
        // onEventError, onStateChange, onPlayStart, onVideoStart, onReward and onShow also change
        // this dialog's state.
        AdManager.getInstance().loadRewardVideoAd(getActivity(), params, new RewardVideoCallbackAdapter() {
            @Override
            public void onEventError(AdLoadError error, AdTraceInfo tag) {
                adFailed = true;
                WithdrawAdapter extAdManager = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (extAdManager != null) {
                    extAdManager.onLink(error, tag);
                }
            }

            @Override
            public void onStateChange(RewardVideoAd rewardVideoAd, AdTraceInfo tag, boolean userInserted) {
                // Marks the ad as showable and keeps the handle that tryShowAd needs.
                adVisible = true;
                listener = rewardVideoAd;
                WithdrawAdapter extAdManager = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (extAdManager != null) {
                    extAdManager.onTransfer(rewardVideoAd, tag, userInserted);
                }
            }

            @Override
            public void onPlayStart(AdTraceInfo tag) {
                // The award is posted as soon as playback starts and again on onReward; the
                // requesting guard makes the second call a no-op.
                requestReward();
                WithdrawAdapter extAdManager = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (extAdManager != null) {
                    extAdManager.onAttach(tag);
                }
            }

            @Override
            public void onPlayFailed(AdTraceInfo tag, AdLoadError error) {
                WithdrawAdapter extAdManager = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (extAdManager != null) {
                    extAdManager.onBind(tag, error);
                }
            }

            @Override
            public void onVideoStart(AdTraceInfo tag) {
                WithdrawAdapter extAdManager = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (extAdManager != null) {
                    extAdManager.onResume(tag);
                }
                // Preloads the native ad with the same source and unit id that
                // WithdrawRewardStayDialog loads.
                reportExposure();
            }

            @Override
            public void onPlayClicked(AdTraceInfo tag) {
                WithdrawAdapter extAdManager = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (extAdManager != null) {
                    extAdManager.onDetach(tag);
                }
            }

            @Override
            public void onClosed(AdTraceInfo tag) {
                WithdrawAdapter extAdManager = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (extAdManager != null) {
                    extAdManager.onStop(tag);
                }
            }

            @Override
            public void onReward(AdTraceInfo tag) {
                WithdrawAdapter extAdManager = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (extAdManager != null) {
                    extAdManager.onPause(tag);
                }
                requestReward();
            }

            @Override
            public void onShow(AdTraceInfo tag) {
                // If the award failed offline, the dialog stays open with a network toast so the
                // user can retry through tryShowAd; otherwise any saved error is toasted and the
                // dialog closes.
                rewarded = true;
                WithdrawAdapter extAdManager = app.withdraw.data.WithdrawManager.cashRewardCallback;
                if (extAdManager != null) {
                    extAdManager.onClick(tag);
                }
                if (networkError) {
                    ToastUtils.showToast(R.string.to_wd_network_error);
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.showToast(errorMessage);
                    }
                    dismiss();
                }
                clearCallback();
                // Reuses the same params to preload the next reward video.
                AdManager.getInstance().preloadRewardVideoAd(getActivity(), params);
            }
        });
    }

    /**
     * The only call here is a native-ad preload; nothing else is reported.
     */
    private void reportExposure() {
        AdParams params = new AdParams.Builder()
                .setAdSource("49c8442579df")
                .setAdUnitId("\u4fe1\u606f\u6d41-\u73b0\u91d1\u7ea2\u5305-\u633d\u7559")
                .build();
        AdManager.getInstance().preloadNativeAd(getActivity(), params);
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_receive;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            // 挽留弹框
            WithdrawRewardStayDialog.showDialog(getActivity(), this);
            EventParams params = new EventParams.Builder()
                    .setEventId("1000000024")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        } else if (id == R.id.btn_receive) {
            // The early return skips the tracking call at the end of the method, so it is made
            // here.
            if (!UserInfoManager.getInstance().hasValidCredentials()) {
                ToastUtils.showToast(R.string.to_wd_toast_login);
                WxLoginActivity.launch(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            handleReceive();
            EventParams params = new EventParams.Builder()
                    .setEventId("1000000023")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
        } else if (id == R.id.rl_root) {
            dismiss();
            WithdrawAdapter reward = app.withdraw.data.WithdrawManager.cashRewardCallback;
            if (reward != null) {
                reward.onReset();
                app.withdraw.data.WithdrawManager.cashRewardCallback = null;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN resets the callback, and returning false leaves
                // the default back handling in place, which closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    WithdrawAdapter reward = app.withdraw.data.WithdrawManager.cashRewardCallback;
                    if (reward != null) {
                        reward.onReset();
                        app.withdraw.data.WithdrawManager.cashRewardCallback = null;
                    }
                }
                return false;
            }
        });
        // Decided once at creation; adReady chooses between the ad flow and the direct post for
        // the life of this dialog.
        adReady = WithdrawManager.canWithdraw();
        if (adReady) {
            loadRewardAd();
        }
        findViewById(R.id.rl_root).setOnClickListener(this);
        // iv_bg has no branch in onClick; the listener only consumes its taps so they are tracked
        // and don't fall through to a parent.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        receiveButton = findViewById(R.id.btn_receive);
        receiveButton.setOnClickListener(this);
        ViewUtils.startPulseAnimation(receiveButton);
        ImageView ivAppIcon = findViewById(R.id.iv_icon);
        Drawable icon = DeviceInfo.getAppIcon(getContext());
        // Bitmap icons get rounded corners with a 5dp radius, while other drawable types are shown
        // unchanged.
        if (icon instanceof BitmapDrawable) {
            ivAppIcon.setImageBitmap(ImageLoader.toRoundedCorners(((BitmapDrawable) icon).getBitmap(), ScreenUtils.dpToPxRounded(5.0F)));
        } else {
            ivAppIcon.setImageDrawable(icon);
        }
        TextView tvAppName = findViewById(R.id.tv_app_name);
        // 提示文案优先使用远程配置
        if (AdConfig.getWithdrawConfig() != null
                && !TextUtils.isEmpty(AdConfig.getWithdrawConfig().cashRewardTips)) {
            TextView tvcontent = findViewById(R.id.tv_tips);
            tvcontent.setText(AdConfig.getWithdrawConfig().cashRewardTips);
        }
        tvAppName.setText(DeviceInfo.getAppName(getContext()));
        TextView tv = findViewById(R.id.tv_max_reward);
        // The string resource formats maxReward into HTML, which Html.fromHtml turns into styled
        // text.
        tv.setText(Html.fromHtml(getContext().getString(R.string.to_wd_max_reward, maxReward)));
        findViewById(R.id.iv_close).setOnClickListener(this);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleReceive();
            }
        };
        // After a login elsewhere sends "action_wx_login", the claim resumes through handleReceive
        // without another tap; the receiver is removed in onDetachedFromWindow.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter("action_wx_login"));
        reportExposure();
        EventParams params = new EventParams.Builder()
                .setEventId("1000000019")
                .build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pulse animation that onCreate started on the receive button.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (receiveButton != null) {
            receiveButton.clearAnimation();
        }
    }

    public static void showDialog(Activity activity, float amount, int maxReward, int rewardPosition) {
        new WithdrawRewardReceiveDialog(activity, amount, maxReward, rewardPosition).show();
    }

    @Override
    public void onConfirm() {
        // performClick goes back through onClick, so the login check, handleReceive and event
        // report all run as for a real tap.
        findViewById(R.id.btn_receive).performClick();
    }

    @Override
    public void onCancel() {
        // Choosing "no" in the stay dialog closes this dialog as well and releases the shared
        // callback, as the outside tap does.
        dismiss();
        WithdrawAdapter reward = app.withdraw.data.WithdrawManager.cashRewardCallback;
        if (reward != null) {
            reward.onReset();
            app.withdraw.data.WithdrawManager.cashRewardCallback = null;
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }
}
