/*
 * Static entry points the host calls for server-backed features. Account binding, server time and
 * feedback each forward to ServerApi, and binding and server time hand the status code and body
 * back through the given callback. Consent and the SDK version are answered locally, without a
 * request.
 */
package com.to.tosdk;

import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.tosdk.statement.AppStatementHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ToSdkApi {

    public static boolean isUserConsented() {
        // Whether the user has agreed to the app statement.
        return AppStatementHelper.isAgreed();
    }

    /**
     * Binds the host app's own user id and phone number to this user on the server.
     */
    public static void doUserAccountInfoBind(String cpAppUserId, String phoneNum, final ResultCallback callback) {
        // Both outcomes pass the status code and body straight through. With a null callback the
        // request still runs and its result is dropped.
        ServerApi.doUserAccountInfoBind(cpAppUserId, phoneNum, new Callback2<String>() {

            @Override
            public void onSuccess2(int statusCode, String responseStr) {
                if (callback != null) {
                    callback.onSuccess(statusCode, responseStr);
                }
            }

            @Override
            public void onFailure3(int statusCode, String errorResponseBody) {
                if (callback != null) {
                    callback.onFailure(statusCode, errorResponseBody);
                }
            }
        });
    }

    public static void init() {
    }

    public interface ResultCallback {
        void onSuccess(int statusCode, String responseString);

        void onFailure(int statusCode, String errorResponseBody);
    }

    /**
     * @param callback 请求结果
     */
    public static void requestServerTime(final ServerTimeListener callback) {
        ServerApi.getServerTime(new Callback2<String>() {

            @Override
            public void onSuccess2(int statusCode, String responseStr) {
                // serverTime stays 0 when the body is not JSON or lacks the key. It is read with
                // optInt and widened to long. A value that is 0 or below is reported as failure
                // -999: for example, both {} and {"serverTime":0} end in onFailure(-999, "no
                // serverTime").
                long serverTime = 0;
                try {
                    JSONObject serverTimeData = new JSONObject(responseStr);
                    serverTime = serverTimeData.optInt("serverTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (serverTime > 0) {
                        callback.onSuccess(serverTime);
                    } else {
                        callback.onFailure(-999, "no serverTime");
                    }
                }
            }

            @Override
            public void onFailure3(int statusCode, String errorResponseBody) {
                if (callback != null) {
                    callback.onFailure(statusCode, errorResponseBody);
                }
            }
        });
    }

    public interface ServerTimeListener {
        /**
         * @param serverTime 当前服务器端的时间戳
         */
        void onSuccess(long serverTime);

        /**
         * @param reason 具体的出错信息
         */
        void onFailure(int errorCode, String reason);
    }

    /**
     * 用户反馈意见
     */
    public static void sendRequest(String versionName, String versionCode, String problemType, String problemDescribe, Callback2<String> jsonCallback) {
        // Passes the version and problem fields on to the feedback request, with the caller's
        // Callback2 unchanged.
        ServerApi.doFeedbackInfo("", versionName, versionCode, problemType, problemDescribe, jsonCallback);
    }

    /**
     * 返回sdk的内部版本号
     */
    public static int getSdkVersionCode() {
        // A fixed number, independent of the VERSION_CODE in the build config.
        return 485;
    }

}
