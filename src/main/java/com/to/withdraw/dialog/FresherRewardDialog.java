/*
 * Shows a full-screen new-user cash reward prompt whose button either claims the reward at once or
 * first sends a WX authorization request. onCreate wires the clicks, listens for the local
 * "action_wx_login" broadcast and sets up the WX API, fetching the app id and secret from the
 * server when SdkInitState lacks them; onDetachedFromWindow undoes the listener. Claiming goes
 * through queryWithdrawStatus, which posts amount and mode to doRedPacketAward with this dialog as
 * the callback, so onSuccess2 and onFailure3 end the flow. Close, root tap, back key, award
 * failure and a parsed award success each notify the static WithdrawManager.cashRewardCallback and
 * then null it, so it is not notified twice.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.DeviceInfo;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.common.Logger;
import com.to.base.common.ViewUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.MerchantProfile;
import com.to.base.network2.ServerApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;
import app.dialog.BaseDialog;
import app.sdk.internal.SdkInitState;
import app.user.info.UserInfoManager;
import app.withdraw.data.WithdrawManager;

/**
 * Implements Callback2 itself so the doRedPacketAward result lands in onSuccess2 or onFailure3 of
 * the open dialog.
 */
public class FresherRewardDialog extends BaseDialog implements View.OnClickListener, Callback2<String> {

    /**
     * Values meant for the type field; the login receiver only tests for MODE_WX_AUTH, so any
     * other type takes the new-user branch.
     */
    public static final int MODE_NEW_USER = 1;
    public static final int MODE_WX_AUTH = 2;

    private int type;
    private ViewGroup btnWxLogin;
    /**
     * Sent to the server as String.valueOf(amount), e.g. 0.5f becomes "0.5".
     */
    private float amount;
    /**
     * Passed as-is to doRedPacketAward; stays -1 unless setMode is called before a claim.
     */
    private int mode = -1;
    private BroadcastReceiver loginReceiver;

    /**
     * Null until registerWxApi succeeds; sendWxAuth treats null as a network error, which is the
     * state left when the config fetch fails.
     */
    private IWXAPI wxApi;

    public FresherRewardDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_fresher_reward;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_wx_login) {
            handleLogin();
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000021")
                    .build();
            // Click tracking is fire-and-forget: a null callback means the result is ignored.
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else if (id == R.id.iv_close) {
            dismiss();
            if (WithdrawManager.cashRewardCallback != null) {
                WithdrawManager.cashRewardCallback.onReset();
                // Nulling after onReset stops the back-key and result handlers from notifying the
                // same callback again.
                WithdrawManager.cashRewardCallback = null;
            }
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000022")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else if (id == R.id.rl_root) {
            dismiss();
            if (WithdrawManager.cashRewardCallback != null) {
                WithdrawManager.cashRewardCallback.onReset();
                WithdrawManager.cashRewardCallback = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN alone keeps one back press from resetting twice, once for
                // the down and once for the up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (WithdrawManager.cashRewardCallback != null) {
                        WithdrawManager.cashRewardCallback.onReset();
                        WithdrawManager.cashRewardCallback = null;
                    }
                }
                // Returning false leaves the back key unhandled here, so the dialog still closes
                // as usual.
                return false;
            }
        });
        findViewById(R.id.rl_root).setOnClickListener(this);
        // iv_bg matches no branch in onClick, so a tap on it takes the listener but does nothing.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        btnWxLogin = findViewById(R.id.btn_wx_login);
        btnWxLogin.setOnClickListener(this);
        ViewUtils.startPulseAnimation(btnWxLogin);
        findViewById(R.id.iv_close).setOnClickListener(this);
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // After a login broadcast in WX-auth type, an enabled user goes straight to the
                // balance dialog; otherwise the award is claimed.
                if (MODE_WX_AUTH == type) {
                    if (UserInfoManager.getInstance().isEnabled()) {
                        dismiss();
                        WithdrawCashBalanceDialog.showDialog(FresherRewardDialog.this.getActivity());
                    } else {
                        queryWithdrawStatus();
                    }
                } else {
                    //已登录，领取成功弹提示
                    if (UserInfoManager.getInstance().isEnabled()) {
                        ToastUtils.showToast(R.string.to_wd_got_new_user_reward);
                        dismiss();
                    } else {
                        queryWithdrawStatus();
                    }
                }
            }
        };
        // Registered on the activity's LocalBroadcastManager; onDetachedFromWindow must unregister
        // on the same manager or the receiver keeps this dialog alive.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        registerWxApi();
        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000018")
                .build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
    }

    private void registerWxApi() {
        // The secret is only logged as "***" or empty, never its value.
        Logger.debug("ToSdk", "ToWithdrawManager",
                "WX_APP_ID = " + SdkInitState.appId,
                "WX_APP_KEY = " + (TextUtils.isEmpty(SdkInitState.appSecret) ? "" : "***"));
        // Both id and secret must be present; if either is empty the pair is fetched from the
        // server first.
        if (TextUtils.isEmpty(SdkInitState.appId) || TextUtils.isEmpty(SdkInitState.appSecret)) {
            ServerApi.getPayAppConfigInfo(new Callback2<String>() {
                @Override
                public void onSuccess2(int code, String valueAsString) {
                    MerchantProfile merchantProfile = MerchantProfile.fromJson(valueAsString);
                    if (merchantProfile != null) {
                        // Writing into the global SdkInitState lets later dialogs skip this fetch.
                        SdkInitState.appId = merchantProfile.getWxAppId();
                        SdkInitState.appSecret = merchantProfile.getWxAppKey();
                    }
                    // The response can arrive after the dialog is gone, so the API is only built
                    // while a context still exists.
                    if (getContext() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(SdkInitState.appId) &&
                            !TextUtils.isEmpty(SdkInitState.appSecret)) {
                        wxApi = WXAPIFactory.createWXAPI(getContext(),
                                SdkInitState.appId, false);
                        wxApi.registerApp(SdkInitState.appId);
                    }
                }

                @Override
                public void onFailure3(int code, String message) {

                }
            });
        } else {
            wxApi = WXAPIFactory.createWXAPI(getContext(),
                    SdkInitState.appId, false);
            wxApi.registerApp(SdkInitState.appId);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
        if (btnWxLogin != null) {
            // Stops the pulse animation started in onCreate.
            btnWxLogin.clearAnimation();
        }
    }

    /**
     * Fields are set before show because onCreate and later claims read them.
     */
    public static void showFresherReward(Activity activity, int type, float amount, int mode) {
        FresherRewardDialog dialog = new FresherRewardDialog(activity);
        dialog.setType(type);
        dialog.setAmount(amount);
        dialog.setMode(mode);
        dialog.show();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onSuccess2(int code, String response) {
        // Balance comes from leftRedPacket and is saved as the rate, while currentRedPacket is the
        // amount just granted, shown in the result dialog and passed to the callback.
        UserInfo userInfo = UserInfo.fromJson(response);
        if (userInfo != null) {
            float currentRedPacket = DeviceInfo.parseFloatSafe(userInfo.getCurrentRedPacket());
            UserInfoManager.getInstance().setRate(DeviceInfo.parseFloatSafe(userInfo.getLeftRedPacket()));
            UserInfoManager.getInstance().saveUserInfo();
            // A different WithdrawManager class from the imported one, reached by its full name;
            // its config only gets the new packet sequence when already loaded.
            if( withdraw.manager.WithdrawManager.withdrawConfig != null ){
                withdraw.manager.WithdrawManager.withdrawConfig.setCurrentRedPacketSeq(userInfo.getCurrentRedPacketSeq());
            }

            RewardResultDialog.showRewardResult(getActivity(), currentRedPacket, true);
            if (WithdrawManager.cashRewardCallback != null) {
                WithdrawManager.cashRewardCallback.onProgressUpdate(UserInfoManager.getInstance().getRate(), currentRedPacket);
                WithdrawManager.cashRewardCallback = null;
            }
        }
        // Dismisses even when the response fails to parse, in which case no callback is notified.
        dismiss();
    }

    @Override
    public void onFailure3(int code, String message) {
        if (WithdrawManager.cashRewardCallback != null) {
            WithdrawManager.cashRewardCallback.onError(message);
            WithdrawManager.cashRewardCallback = null;
        }
        dismiss();
    }

    private void queryWithdrawStatus() {
        String appUserId = UserInfoManager.getInstance().getUserInfo().getAppUserId();
        // Needs a stored user info; the app user id, amount and mode form the award request.
        ServerApi.doRedPacketAward(appUserId, String.valueOf(amount), mode, this);
    }

    //点击登录按钮登录
    private void handleLogin() {
        // Users with valid credentials skip WX authorization and claim directly; the login
        // broadcast path is only for those who must authorize first.
        if (UserInfoManager.getInstance().hasValidCredentials()) {
            queryWithdrawStatus();
        } else {
            sendWxAuth();
        }
    }

    private void sendWxAuth() {
        if (wxApi == null) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        // Without the WX app installed only a toast is shown; the request is never sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.to_wd_wx_not_install);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // The userinfo scope asks WX for profile access, not only login.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

}
