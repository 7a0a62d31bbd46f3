/*
 * Turns a WeChat authorization result into a bound account. onCreate hands the launching intent to
 * the WeChat SDK, which calls onResp. On success the auth code goes through fetchAccessToken, then
 * getUserInfo, then bindUser, and each step starts from the previous HTTP callback. The server
 * bind answers through this activity's own onSuccess2 or onFailure3. Every exit path dismisses the
 * progress dialog and finishes the activity, and the network failure paths also report an event
 * through ServerApi.doDotAction and clear WithdrawManager.cashRewardCallback so it is told at most
 * once.
 */
package wechat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.to.base.common.ToastUtils;
import com.to.base.common.Logger;
import com.to.base.network.HttpClient;
import com.to.base.network2.WechatUserInfo;
import com.to.base.network2.ServerApi;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;

import action.channel.ActionManager;
import app.sdk.internal.SdkInitState;
import app.user.info.UserInfoManager;
import app.withdraw.data.WithdrawManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录界面
 */

public class WeChatEntryActivity extends Activity implements IWXAPIEventHandler,
        Callback2<String> {

    /**
     * Tags sent as param1 of the reported event to tell which stage ended the flow: errUserDeny
     * and errUserCancel come from onResp, and the others from the network chain and the bind
     * reply.
     */
    private static final String errUserDeny = "err_user_deny";

    private static final String errUserCancel = "err_user_cancel";

    private static final String errGetAccessToken = "err_get_access_token";

    private static final String errGetUserInfo = "err_get_user_info";

    private static final String errDoBindUser = "err_do_bind_user";

    /**
     * Created in onCreate and used only there to dispatch the intent back to this handler.
     */
    private IWXAPI wxApi;

    /**
     * Created only on the ERR_OK path of onResp, so it is still null when the user cancels or
     * denies.
     */
    private ProgressDialog progressDialog;

    /**
     * Holds the profile parsed in getUserInfo so that bindUser, which takes no arguments, can read
     * it; it is a different type from the WechatUserInfo parsed in onSuccess2.
     */
    private WeChatUserInfo userInfo;

    /**
     * Not cancelable, not even by an outside touch, so the user cannot back out while the token,
     * profile and bind requests are in flight.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("登录中，请稍后");
        progressDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the SDK call; the activity sets no content view of its own and shows at most
        // the progress dialog.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        // The third argument, false, turns off the SDK's signature check; handleIntent parses the
        // intent and calls back onReq or onResp on this activity.
        wxApi = WXAPIFactory.createWXAPI(this, SdkInitState.appId, false);
        wxApi.handleIntent(getIntent(), this);
        Logger.debug("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("ToSdk", "ToWithdrawManager", "ToWXEntryActivity onDestroy");
    }

    /**
     * The null check covers paths where showProgress never ran.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called with the bind reply body in msg. A body that parses replaces the cached user info;
     * one that does not leaves the old info in place, and the flow still counts as a success.
     */
    @Override
    public void onSuccess2(int code, String msg) {
        WechatUserInfo userInfo = WechatUserInfo.fromJson(msg);
        if (userInfo != null) {
            // 刷新用户信息
            UserInfoManager.getInstance().setUserInfo(userInfo);
        }
        dismissProgress();
        // finish() only schedules the close, so the register call and the broadcast below still
        // run; WithdrawCashFragment listens for action_wx_login to reload the account.
        finish();
        ActionManager.getInstance().register();
        // 通知账户数据更新
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action_wx_login"));
    }

    /**
     * Bind failure. Code 10040 and code 100004 each get their own event ID, and every other code
     * keeps the default; for example, code 500 reports 1000000044 with errDoBindUser and the
     * server message.
     */
    @Override
    public void onFailure3(int code, String msg) {
        dismissProgress();
        finish();
        ToastUtils.show(msg);
        String eventId = "1000000044";
        if (10040 == code) {
            eventId = "1000000032";
        } else if (100004 == code) {
            eventId = "1000000033";
        }
        EventParams eventParams = new EventParams.Builder()
                .setEventId(eventId)
                .setParam1(errDoBindUser)
                .setParam2(msg)
                .build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        // Nulled after one use so that a later flow does not report to a callback that already got
        // its answer.
        if (WithdrawManager.cashRewardCallback != null) {
            WithdrawManager.cashRewardCallback.onError(msg);
            WithdrawManager.cashRewardCallback = null;
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * 微信授权回调，授权成功后调用微信api(getAccessToken,getUserInfo)获取用户数据
     */
    @Override
    public void onResp(BaseResp resp) {
        Logger.debug("ToSdk", "ToWithdrawManager", "errCode = "
                + resp.errCode, "errStr = " + resp.errStr);
        // Stays null on the ERR_OK path and in the generic error cases, so only cancel and deny
        // are reported from here; the success path reports its own failures later.
        String eventParam = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes every successful response delivered here is an auth response.
                String code = ((SendAuth.Resp) resp).code;
                Logger.debug("ToSdk", "ToWithdrawManager", "code = " + code);
                showProgress();
                fetchAccessToken(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                eventParam = errUserCancel;
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                eventParam = errUserDeny;
                finish();
                break;
            // These cases, like cancel and deny, notify no cashRewardCallback, and unlike them
            // they send no event either.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            default:
                finish();
                break;
        }
        if (eventParam != null) {
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000044")
                    .setParam1(eventParam)
                    .setParam2(resp.errStr)
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        }
    }

    /**
     * Exchanges the one-time auth code for an access token and an openid. The base URL can be
     * changed through the cleaner.wechat.url system property, which getUserInfo also reads.
     */
    private void fetchAccessToken(String code) {
        Logger.debug("ToSdk", "ToWithdrawManager", "getAccessToken code = " + code);
        StringBuilder tokenUrl = new StringBuilder();
        tokenUrl.append(System.getProperty("cleaner.wechat.url", "https://api.weixin.qq.com")).append("/sns/oauth2/access_token");
        tokenUrl.append("?appid=");
        tokenUrl.append(SdkInitState.appId);
        tokenUrl.append("&secret=");
        tokenUrl.append(SdkInitState.appSecret);
        tokenUrl.append("&code=");
        tokenUrl.append(code);
        tokenUrl.append("&grant_type=authorization_code");
        // 日志中不输出 secret
        Logger.debug("ToSdk", "ToWithdrawManager", "tokenUrl = " + tokenUrl.substring(0, tokenUrl.indexOf("&secret=")));
        HttpClient.get(tokenUrl.toString(), new com.to.base.network.HttpCallback<String>() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.debug("ToSdk", "ToWithdrawManager", "getAccessToken fail = " + errorMsg);
                // The UI is closed first, then the user sees a toast, the pending callback gets
                // the same text and is cleared, and errGetAccessToken is reported with the HTTP
                // error.
                dismissProgress();
                finish();
                ToastUtils.show("获取微信access token失败！");
                if (WithdrawManager.cashRewardCallback != null) {
                    WithdrawManager.cashRewardCallback.onError("获取微信access token失败！");
                    WithdrawManager.cashRewardCallback = null;
                }
                EventParams eventParams = new EventParams.Builder()
                        .setEventId("1000000044")
                        .setParam1(errGetAccessToken)
                        .setParam2(errorMsg)
                        .build();
                ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
            }

            @Override
            public void onSuccess(String data) {
                Logger.debug("ToSdk", "ToWithdrawManager", "getAccessToken success");
                String accessToken = null;
                String openId = null;
                // optString returns an empty string for a missing key, so a body without these
                // fields yields empty strings; a body that is not JSON leaves both values null.
                // getUserInfo runs in every case with whatever was read.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    accessToken = jsonObject.optString("access_token");
                    openId = jsonObject.optString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getUserInfo(accessToken, openId);
            }
        });
    }

    /**
     * Second HTTP step: it fetches the profile for the token and openid, and logs only the part
     * before "?" so the token is never written.
     */
    private void getUserInfo(String accessToken, String openId) {
        Logger.debug("ToSdk", "ToWithdrawManager", "getUserInfo", "openId = " + openId);
        StringBuilder userInfoUrl = new StringBuilder();
        userInfoUrl.append(System.getProperty("cleaner.wechat.url", "https://api.weixin.qq.com")).append("/sns/userinfo");
        userInfoUrl.append("?access_token=");
        userInfoUrl.append(accessToken);
        userInfoUrl.append("&openid=");
        userInfoUrl.append(openId);
        // 日志中不输出 access token
        Logger.debug("ToSdk", "ToWithdrawManager", "userInfoUrl = " + userInfoUrl.substring(0, userInfoUrl.indexOf("?")));
        HttpClient.get(userInfoUrl.toString(), new com.to.base.network.HttpCallback<String>() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.debug("ToSdk", "ToWithdrawManager", "getUserInfo fail = " + errorMsg);
                dismissProgress();
                finish();
                ToastUtils.show("获取微信用户信息失败！");
                if (WithdrawManager.cashRewardCallback != null) {
                    WithdrawManager.cashRewardCallback.onError("获取微信用户信息失败！");
                    WithdrawManager.cashRewardCallback = null;
                }
                EventParams eventParams = new EventParams.Builder()
                        .setEventId("1000000044")
                        .setParam1(errGetUserInfo)
                        .setParam2(errorMsg)
                        .build();
                ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
            }

            @Override
            public void onSuccess(String data) {
                Logger.debug("ToSdk", "ToWithdrawManager", "getUserInfo success = " + data);
                // fromJson gives null for empty or non-JSON data; bindUser then rejects it, so
                // this callback needs no check of its own.
                userInfo = WeChatUserInfo.fromJson(data);
                bindUser();
            }
        });
    }

    /**
     * Last step before the server call. It needs a profile with both an openid and a unionid;
     * otherwise it ends the flow like the HTTP failures and reports errGetUserInfo with a fixed
     * reason. The activity itself is passed as the callback, so the reply lands in onSuccess2 or
     * onFailure3.
     */
    private void bindUser() {
        if (userInfo == null
                || TextUtils.isEmpty(userInfo.getOpenId())
                || TextUtils.isEmpty(userInfo.getUnionId())) {
            dismissProgress();
            finish();
            ToastUtils.show("微信授权失败，请重试");
            if (WithdrawManager.cashRewardCallback != null) {
                WithdrawManager.cashRewardCallback.onError("微信授权失败！");
                WithdrawManager.cashRewardCallback = null;
            }
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000044")
                    .setParam1(errGetUserInfo)
                    .setParam2("用户信息为空或OpenId为空或UnionId为空")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
            return;
        }
        // The current points are sent as text through String.valueOf, together with the local user
        // id and five profile fields; province, city, country and language are not sent.
        ServerApi.doBindingUser(UserInfoManager.getInstance().getUserId(),
                String.valueOf(UserInfoManager.getInstance().getPoints()),
                userInfo.getHeadImgUrl(),
                userInfo.getNickname(),
                userInfo.getOpenId(),
                userInfo.getUnionId(),
                userInfo.getSex(),
                this);
    }

    /**
     * Profile from the /sns/userinfo reply. bindUser checks only the openid and the unionid.
     */
    private static class WeChatUserInfo {
        private String openId;
        private String nickName;
        private int sex;
        private String province;
        private String city;
        private String country;
        private String unionId;
        private String headImgUrl;
        private ArrayList<String> privileges;

        // 昵称
        public String getNickname() {
            return nickName;
        }

        // 性别
        public int getSex() {
            return sex;
        }

        // 省份
        public String getProvince() {
            return province;
        }

        // 国家
        public String getCountry() {
            return country;
        }

        // 用户头像
        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String imgUrl) {
            headImgUrl = imgUrl;
        }

        // 用户特权信息
        public ArrayList<String> getPrivileges() {
            return privileges;
        }

        // 设置用户特权信息
        public void setPrivileges(ArrayList<String> privileges) {
            this.privileges = privileges;
        }

        // 用户在开放平台下的身份标识【unionid】
        public String getUnionId() {
            return unionId;
        }

        // 城市
        public String getCity() {
            return city;
        }

        // 用户的语言
        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        /**
         * Declared after its accessors; in the code shown, only fromJson sets it.
         */
        private String language;

        /**
         * Empty input returns null. The object is created only after the JSON parses, so invalid
         * JSON also returns null. Missing string keys become empty strings, and a missing sex
         * becomes 0.
         */
        public static WeChatUserInfo fromJson(String json){
            if(TextUtils.isEmpty(json)){
                return null;
            }
            WeChatUserInfo userInfo = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                userInfo = new WeChatUserInfo();
                userInfo.setOpenId(jsonObject.optString("openid"));
                userInfo.setNickname(jsonObject.optString("nickname"));
                userInfo.setSex(jsonObject.optInt("sex"));
                userInfo.setLanguage(jsonObject.optString("language"));
                userInfo.setCity(jsonObject.optString("city"));
                userInfo.setProvince(jsonObject.optString("province"));
                userInfo.setCountry(jsonObject.optString("country"));
                userInfo.setHeadImgUrl(jsonObject.optString("headimgurl"));
                userInfo.setUnionId(jsonObject.optString("unionid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return userInfo;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setNickname(String nickname) {
            this.nickName = nickname;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }
    }
}
