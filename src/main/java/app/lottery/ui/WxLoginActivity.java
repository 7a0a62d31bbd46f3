/*
 * Login screen that asks the installed WeChat app to authorize the user, and closes itself when a
 * local broadcast with action "action_wx_login" arrives. onCreate wires the back and login
 * buttons, builds the clickable agreement sentence, registers the receiver and then creates the
 * WeChat API client. The client is built at once from the app id and secret stored in
 * SdkInitState, or after the server supplies them. A login tap sends the auth request only when
 * that client exists and WeChat is installed, and it also reports a click event. Agreement links
 * open in WebViewActivity, and onDestroy unregisters the receiver.
 */
package app.lottery.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.Logger;
import com.to.base.common.StatusBarUtil;
import com.to.base.common.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.MerchantProfile;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;
import com.to.tosdk.statement.AppStatementHelper;

import app.activity.ActivityStackManager;
import app.sdk.internal.SdkInitState;
import app.user.info.UserInfoManager;
import app.webview.WebViewActivity;

public class WxLoginActivity extends BaseWithdrawActivity implements View.OnClickListener{
    /**
     * Stays null until initWxApi has both credentials; when they must come from the server it is
     * set later in the callback, so a tap before then shows the network-error toast.
     */
    private IWXAPI                     wxApi;
    private TextView                   agreementText;
    private BroadcastReceiver loginReceiver;

    private void sendWxAuthRequest() {
        if (wxApi == null) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.to_wd_wx_not_install);
        } else {
            // The authorization result is not handled in this class; this screen only closes when
            // the action_wx_login broadcast arrives.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

    private void initWxApi() {
        // The app id is logged in full, but the secret is only shown as *** when present and as an
        // empty string otherwise.
        Logger.debug("ToSdk","ToWithdrawManager","WX_APP_ID = " + SdkInitState.appId,"WX_APP_KEY = " + (TextUtils.isEmpty(SdkInitState.appSecret) ? "" : "***"));
        // Both values are required; if either one is empty, both are fetched from the server's
        // merchant profile before any client is created.
        if (TextUtils.isEmpty(SdkInitState.appId) || TextUtils.isEmpty(SdkInitState.appSecret)) {
            ServerApi.getPayAppConfigInfo(new Callback2<String>() {
                @Override
                public void onSuccess2(int statusCode, String data) {
                    MerchantProfile merchantProfile = MerchantProfile.fromJson(data);
                    // A null profile leaves the stored values unchanged, so the check below
                    // decides with whatever SdkInitState already held.
                    if(merchantProfile != null){
                        SdkInitState.appId = merchantProfile.getWxAppId();
                        SdkInitState.appSecret = merchantProfile.getWxAppKey();
                    }
                    // If the server also lacks either value, wxApi stays null and later login taps
                    // show the network-error toast.
                    if (TextUtils.isEmpty(SdkInitState.appId) || TextUtils.isEmpty(SdkInitState.appSecret)) {
                        return;
                    } else {
                        wxApi = WXAPIFactory.createWXAPI(WxLoginActivity.this, SdkInitState.appId, false);
                        wxApi.registerApp(SdkInitState.appId);
                    }
                }

                // Failure is ignored, so wxApi stays null with the same effect as a missing
                // credential.
                @Override
                public void onFailure3(int statusCode, String url) {
                }
            });
        } else {
            // registerApp registers the app id with WeChat; sendReq in sendWxAuthRequest relies on
            // this client.
            wxApi = WXAPIFactory.createWXAPI(this, SdkInitState.appId, false);
            wxApi.registerApp(SdkInitState.appId);
        }
    }

    private void setupAgreementText() {
        Context context = ActivityStackManager.getApplication();
        String privacyPolicyUrl = AppStatementHelper.getPrivacyPolicyUrl();
        String userAgreementUrl = AppStatementHelper.getUserAgreementUrl();
        String loginAgreementStr = context.getString(R.string.to_wd_login_user_agreement);
        String str1 = context.getString(R.string.to_wd_user_agreement);
        String str2 = context.getString(R.string.to_wd_privacy_policy);
        // Spans are placed by searching the full sentence for each label; if either label is
        // absent, the method returns before setText, so the view keeps its layout text with no
        // links.
        if (!loginAgreementStr.contains(str2) || !loginAgreementStr.contains(str1)) {
            return;
        }
        SpannableString spannableString = new SpannableString(loginAgreementStr);
        // indexOf finds only the first occurrence, so each label is linked once even if it appears
        // twice.
        int startPolicy = loginAgreementStr.indexOf(str2);
        spannableString.setSpan(new AgreementSpan(privacyPolicyUrl, 0x99333333, true), startPolicy, startPolicy + str2.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int startAgreement = loginAgreementStr.indexOf(str1);
        spannableString.setSpan(new AgreementSpan(userAgreementUrl, 0x99333333, true), startAgreement, startAgreement + str1.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to AgreementSpan.onClick; the transparent
        // highlight hides the pressed background behind the link.
        agreementText.setHighlightColor(Color.TRANSPARENT);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_wx_login) {
            sendWxAuthRequest();
            //微信授权按钮点击统计
            EventParams eventParams = new EventParams.Builder().setEventId("1000000014").build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else if  (v.getId() == R.id.iv_back) {
            finish();
        }
        // Runs after either branch, so clicks on both buttons are reported to the analytics helper
        // after their action has started.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_login);
        StatusBarUtil.applyTranslucentMargin(this,0,findViewById(R.id.fl_title));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_wx_login).setOnClickListener(this);
        agreementText = findViewById(R.id.tv_user_agreement);
        setupAgreementText();
        // Any broadcast on action_wx_login closes the screen; the intent's extras are not read.
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Local broadcasts stay inside this app process; the matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, new IntentFilter("action_wx_login"));
        initWxApi();
        //统计页面打开
        EventParams eventParams = new EventParams.Builder().setEventId("1000000008").build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    public static void launch(Activity context) {
        Intent intent = new Intent(context, WxLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Non-static inner class because onClick needs the enclosing activity to start
     * WebViewActivity.
     */
    class AgreementSpan extends ClickableSpan {
        private String  url;
        private int     color;
        private boolean underlined;

        public AgreementSpan(String url, int color, boolean underlined) {
            this.url = url;
            this.color = color;
            this.underlined = underlined;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(@NonNull View widget) {
            WebViewActivity.start(WxLoginActivity.this, url,null);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link style with the given color and underline flag, instead of
            // the theme's link color.
            ds.setColor(color);
            ds.setUnderlineText(underlined);
        }
    }
}
