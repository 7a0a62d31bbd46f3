/*
 * Builds the parameter maps for this SDK's server endpoints and sends them as POST requests, most
 * of them through a gate that holds requests back until a trace id exists. init must run first,
 * because it sets appId, channel and the host, and every request URL is baseUrl plus an endpoint
 * path. Most endpoints call postRequest, which goes through sendRequest. While
 * HttpPostClient.traceId is empty, those requests wait in pendingRequests, and
 * reportCommonUserInfo fetches the trace id and then releases the queue. A few config and time
 * endpoints call HttpPostClient directly, so they are sent at once with retry, and getAppUserId
 * supplies a per-install user id cached in memory and in shared preferences.
 */
package com.to.base.network2;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.CryptUtils;
import com.to.base.common.DeviceInfo;
import com.to.base.common.MachineUtils;
import com.to.base.common.NetworkInfo2;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefs;
import com.to.tosdk.ChannelManager;
import com.to.tosdk.statement.AppStatementHelper;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.activity.ActivityStackManager;
import app.sdk.internal.AdConfigHelper;
import app.sdk.internal.AppConfigLoader;
import app.sdk.internal.LocationHelper;
import app.user.info.UserInfoManager;

public class ServerApi {

    /**
     * Sends the stored appId, user id, channel and app version code along with the caller's
     * values. Like most endpoints here it goes through postRequest, so it waits in pendingRequests
     * until a trace id exists.
     */
    public static void getCpaConfig(String pagId, String typeKey, String rootPackageName,
                                    Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("amount", pagId);
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("", rootPackageName);
        map.put("", typeKey);
        map.put("channel", channel);
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "getCpaConfig", map, retCallback);
    }

    /**
     * Uses the caller's appId rather than the one stored by init, and sends the user id under both
     * appUserId and deviceId. It calls postAsyncWithRetry directly, so it neither waits for a
     * trace id nor enters pendingRequests.
     */
    public static void getInitInfo(String appId, String reqType, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("deviceId", getAppUserId());
        map.put("", reqType);
        HttpPostClient.postAsyncWithRetry(baseUrl, "getInitInfo", map, retCallback);
    }
    /**
     * 上报广告主信息
     * @param retCallback 返回结果回调
     */
    public static void reportAdvertiserInfo(AdParams params, Callback2<String> retCallback) {
        // Starts from the map that AdParams.toMap returns and then adds appId and the user id, so
        // those two keys overwrite any same-named entries coming from params.
        Map<String, Object> map = params.toMap();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "reportAdvertiserInfo", map, retCallback);
    }
    /**
     * 【gold】玩家申请提现
     * @param appId app ID
     * @param grade 小于0时不上报
     * @param retCallback 返回结果回调
     */
    public static void doWithdrawApply(String appId, String goldCoin, String goldCoinChangeId, String wechatOpenId,
                                       String wechatUnionId,
                                       String period,
                                       int grade,
                                       Callback2<String> retCallback) {
        // Only these values and the fixed sdkVersionCode are sent. appVersion and channel are not
        // added here, unlike the withdraw-config calls.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("gvalue", goldCoin);
        map.put("", goldCoinChangeId);
        map.put("inValue", wechatOpenId);
        map.put("", wechatUnionId);
        map.put("", period);
        map.put("sdkVersionCode", 485);
        // A negative grade leaves the key out entirely. For example, -1 sends no grade, while 0
        // sends grade 0.
        if (grade >= 0) {
            map.put("grade", grade);
        }
        postRequest(baseUrl, "doWithdrawApply", map, retCallback);
    }

    /**
     * 【gold】绑定微信用户
     * @param appId app ID
     * @param retCallback 返回结果回调
     */
    public static void doBindingUser(String appId, String originGoldValue, String wechatHeadImgUrl, String wechatNickname,
                                     String wechatOpenId, String wechatUnionId,
                                     int orderId,
                                     Callback2<String> retCallback
                                     ) {
        // The WeChat profile fields are put into the map as given, with no checks on this side.
        // orderId travels as an int.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("originGoldValue", originGoldValue);
        map.put("wechatHeadImgurl", wechatHeadImgUrl);
        map.put("wechatNickname", wechatNickname);
        map.put("wechatOpenId", wechatOpenId);
        map.put("wechatUnionId", wechatUnionId);
        map.put("", orderId);
        postRequest(baseUrl, "doBindingUser", map, retCallback);
    }

    /**
     * 【gold】获取提现列表
     * @param appId app ID
     * @param retCallback 返回结果回调
     */
    public static void getWithdrawList(String appId, String period, int goldCoin, Callback2<String> retCallback) {
        // The int goldCoin is sent under the key current, and the caller's appId is used instead
        // of the stored one.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("", period);
        map.put("current", goldCoin);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "getWithdrawList", map, retCallback);
    }

    /**
     * 【gold】金币奖励接口
     * @param appId app ID
     * @param awardValue 奖励值
     * @param retCallback 返回结果回调
     */
    public static void doGoldAward(String appId, String period, String awardValue, Callback2<String> retCallback) {
        // awardValue is passed through as the caller's string, with no parsing or range check on
        // this side.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("awardValue", awardValue);
        map.put("", period);
        postRequest(baseUrl, "doGoldAward", map, retCallback);
    }

    /**
     * 【gold】获得金币接口
     * @param appId app ID
     * @param value 金币数量
     * @param retCallback 返回结果回调
     */
    public static void awardGold(String appId, String period, String value, Callback2<String> retCallback) {
        // Delegates to sendAward with typeValue 1, which is the only difference from calling
        // sendAward directly.
        sendAward(appId, period, value, "", 1, retCallback);
    }

    /**
     * Shared builder for award posts. typeValue is sent as an int chosen by the caller, and
     * awardGold passes 1.
     */
    public static void sendAward(String appId, String period, String value, String extraValue, int typeValue,
                                 Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("awardValue", value);
        map.put("", period);
        map.put("", extraValue);
        map.put("typeValue", typeValue);
        postRequest(baseUrl, "", map, retCallback);
    }

    /**
     * 【gold】消耗金币接口
     * @param appId app ID
     * @param goldCoin 金币数
     * @param retCallback 返回结果回调
     */
    public static void doGoldConsume(String appId, String period, String goldCoin, Callback2<String> retCallback) {
        // The consumed amount goes under awardValue, the same key doGoldAward uses. Only the
        // endpoint path tells award and consumption apart in the request.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("awardValue", goldCoin);
        map.put("", period);
        postRequest(baseUrl, "doGoldConsume", map, retCallback);
    }

    /**
     * @param activityId 活动ID
     * @param retCallback 返回结果回调
     */
    public static void addChange(int activityId, Callback2<String> retCallback) {
        // changeType is fixed at 1, activityId is sent as an int, and the stored appId is used.
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("changeType", 1);
        postRequest(baseUrl, "draw/addChange", map, retCallback);
    }

    /**
     * 【user】获取提现组件配置
     * @param retCallback 返回结果回调
     */
    public static void getWithdrawWidgetsConfig(String money, Callback2<String> retCallback) {
        // Reads the Application once for the version code. typeValue is fixed at 1 here, while
        // listPayWithdrawConfigList sends 3.
        Application context = ActivityStackManager.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        map.put("", money);
        map.put("typeValue", 1);
        postRequest(baseUrl, "getWithdrawWidgetsConfig", map, retCallback);
    }

    /**
     * Sends the same common fields as the other withdraw-config calls, but with typeValue fixed at
     * 3.
     */
    public static void listPayWithdrawConfigList(String appId, String money, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("", money);
        map.put("typeValue", 3);
        map.put("appUserId", getAppUserId());
        map.put("channel", channel);
        map.put("appVersion",
                String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "listPayWithdrawConfigList", map, retCallback);
    }

    /**
     * 【user】获取提现配置列表
     * @param appId app ID
     * @param period 类型值
     * @param retCallback 返回结果回调
     */
    public static void getWithdrawConfigListByType(String appId, String money, int period, Callback2<String> retCallback) {
        // The int parameter named period is what ends up under typeValue.
        // getDefaultWithdrawConfigList calls this with 1.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("", money);
        map.put("typeValue", period);
        map.put("appUserId", getAppUserId());
        map.put("channel", channel);
        map.put("appVersion",
                String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "getWithdrawConfigList", map, retCallback);
    }

    /**
     * 【change】获取签到配置接口
     * @param activityId 活动ID
     * @param retCallback 返回结果回调
     */
    public static void getCheckInConfig(int activityId, Callback2<String> retCallback) {
        // Needs only the activity, app and user ids. The reply reaches retCallback only after the
        // trace id gate has let the request through.
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "draw/getCheckInConfig", map, retCallback);
    }


    /**
     * 【change】执行签到接口
     * @param activityId 活动ID
     * @param retCallback 返回结果回调
     */
    public static void doCheckIn(int activityId, int configId, Callback2<String> retCallback) {
        // configId picks which check-in entry is claimed, alongside the activity id.
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("", configId);
        postRequest(baseUrl, "draw/doCheckIn", map, retCallback);
    }

    /**
     * Sends the same three ids as getCheckInConfig, posted to the draw/getChangeCount path.
     */
    public static void getChangeCount(int activityId, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "draw/getChangeCount", map, retCallback);
    }

    // ==================== 初始化配置 ====================

    public static final int ENV_FIRST = 1;
    /**
     * ENV_SECOND selects the test host in init. ENV_THIRD has no case of its own, so it falls to
     * the default branch.
     */
    public static final int ENV_SECOND = 2;
    public static final int ENV_THIRD = 3;

    
    /**
     * Memo for getAppUserId. It stays empty until the first call and is then reused for the life
     * of the process.
     */
    private static String cachedAppUserId;
    /**
     * Set by init and read by almost every builder. Before init it is null and goes into the maps
     * as null.
     */
    public  static String appId;
    /**
     * Set only through setOaid. getAppUserId uses it as a fallback only on the call that first
     * fills the cache, so setting it later does not change an already cached id.
     */
    public  static String oaid;
    public  static String channel;
    /**
     * Kept as passed to init. The URL choice depends on it only at init time.
     */
    public  static int    environmentType;
    /**
     * init assigns either the prod or the test suffix here. No URL in this class is built from it.
     */
    public  static String pathSuffix;

    /**
     * These are resolved once when the class loads. init chooses among them and never changes
     * them.
     */
    private static final String prodHostPrefix = CryptUtils.decrypt("");
    private static final String testHostPrefix = CryptUtils.decrypt("");
    private static final String apiPathSuffix  = CryptUtils.decrypt("");
    private static final String productionUrl = CryptUtils.decrypt("");
    private static final String prodPathSuffix = CryptUtils.decrypt("");
    private static final String testPathSuffix = CryptUtils.decrypt("");
    /**
     * Keeps reportCommonUserInfo to at most one doCommonUserInfo call in flight. Both its success
     * and failure callbacks reset it.
     */
    private static boolean fetchingUserInfo = false;
    /**
     * Holds requests while HttpPostClient.traceId is empty. The doCommonUserInfo success handler
     * drains it in insertion order, and until a trace id arrives the tasks stay here.
     */
    private static LinkedList<HttpPostClient.RequestTask> pendingRequests = new LinkedList<>();

    // 环境Host
    private static String hostPrefix;
    // 基础Url
    private static String baseUrl;


    /** 是否正式环境 */
    public static boolean isProductionEnv() {
        // True only when baseUrl, as built by init, is exactly equal to productionUrl. Before init
        // baseUrl is null, so this returns false.
        return productionUrl.equals(baseUrl);
    }

    // =============================================
    // 初始化
    // =============================================

    /**
     * 配置appId和channel
     */
    public static void init(String appId, int environmentType,
                            String channel) {
        // These stored values feed every later request map, so init must run before any endpoint
        // call.
        ServerApi.appId = appId;
        ServerApi.channel = channel;
        ServerApi.environmentType = environmentType;

        // ENV_FIRST pairs the prod host with the prod suffix, and ENV_SECOND pairs the test host
        // with the test suffix. Any other value, ENV_THIRD included, uses productionUrl as the
        // host with the test suffix.
        switch (environmentType) {
            case ENV_FIRST:
                hostPrefix = prodHostPrefix;
                pathSuffix = prodPathSuffix;
                break;


            case ENV_SECOND:
                hostPrefix = testHostPrefix;
                pathSuffix = testPathSuffix;
                break;

            default:
                hostPrefix = productionUrl;
                pathSuffix = testPathSuffix;
                break;
        }
        // cleaner.server.url points every mode at a server on this machine (the stand-in).
        String serverUrl = System.getProperty("cleaner.server.url");
        // The override replaces only the host. pathSuffix keeps the value the switch chose.
        if (!TextUtils.isEmpty(serverUrl)) {
            hostPrefix = serverUrl;
        }
        // Every endpoint path is appended to this. For example, sendRequest queues a task for
        // baseUrl + "getSysUserInfo".
        baseUrl = hostPrefix + apiPathSuffix;
    }
    /** 配置oaid */
    public static void setOaid(String oaid) {
        // Only stores the value. It reaches requests that read oaid later, such as callbackEvent,
        // doDotAction and reportCommonUserInfo.
        ServerApi.oaid = oaid;
    }

    // =============================================
    // 请求方法
    // =============================================

    /** 发送 POST 请求  */
    public static void postToPath(String baseUrl, String url, Map<String, Object> params,
                                  Callback2<String> callback) {
        // Unlike the other calls, this prefixes hostPrefix rather than baseUrl, so the caller's
        // first argument takes the place of the API path suffix. It still goes through the trace
        // id gate.
        postRequest(hostPrefix + baseUrl, url, params, callback);
    }

    public static class TrustAllManager implements X509TrustManager {
        public void checkClientTrusted(X509Certificate[] chain, String authType) {}
        public void checkServerTrusted(X509Certificate[] chain, String authType) {}
        public X509Certificate[] getAcceptedIssuers() { return null; }
    }

    private static void initTrustAllSsl() {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            TrustManager[] tm = new TrustManager[]{new TrustAllManager()};
            ctx.init(null, tm, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) { return true; }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every endpoint that uses this sends its body with encrypt set to true. Of the calls here
     * that pass an encrypt flag, only doRedPacketAward and doCommonUserInfo pass false.
     */
    private static void postRequest(String baseUrl, String url,
                                    Map<String, Object> data,
                                    Callback2<String> callback) {
        sendRequest(baseUrl, url, true, data, callback);
    }

    /**
     * This is the gate for all queued traffic. With no trace id, the call is stored as a
     * RequestTask holding the full URL baseUrl + url, and a doCommonUserInfo fetch starts only if
     * AppStatementHelper.shown is true; otherwise the task waits until something else calls
     * reportCommonUserInfo. With a trace id, the request is posted at once.
     */
    private static void sendRequest(String baseUrl, String url,
                                     boolean encrypt,
                                     Map<String, Object> data,
                                     Callback2<String> callback) {
        //若未获取过traceId，先把请求加入队列，并开始获取traceId
        if (TextUtils.isEmpty(HttpPostClient.traceId)) {
            pendingRequests.add(new HttpPostClient.RequestTask(baseUrl + url, url, data, encrypt, callback));
            // reportCommonUserInfo returns early while a fetch is running, so many queued calls
            // start at most one fetch.
            if (AppStatementHelper.shown) {
                reportCommonUserInfo(null);
            }
        } else {
            HttpPostClient.postAsync(baseUrl, url, encrypt, data, callback);
        }
    }

    // =============================================
    // 常用具体接口
    // =============================================

    public static void callbackEvent(String eventName, Callback2<String> retCallback) {
        // Sends the device identifiers imei, mac and oaid together with the event name. oaid is
        // null if setOaid has not run.
        Application context = ActivityStackManager.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        map.put("channel", channel);
        map.put("imei", DeviceInfo.getDeviceId2(context));
        map.put("mac", DeviceInfo.getMacAddress(context));
        map.put("oaid", oaid);
        map.put("sdkVersionCode", 485);
        map.put("eventName", eventName);
        postRequest(baseUrl, "callbackEvent", map, retCallback);
    }

    /**
     * The common fields are written first and the caller's map is copied over them, so a caller
     * key such as channel replaces the stored one. With null or empty params, only the common
     * fields are sent.
     */
    public static void postWithCommonParams(String path, Map<String, Object> params, Callback2<String> retCallback) {
        Application context = ActivityStackManager.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }
        postRequest(baseUrl, path, map, retCallback);
    }

    /**
     * Sends the five common fields only: appId, user id, app version, channel and sdkVersionCode.
     */
    public static void getListPayCostConfig(Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "getListPayCostConfig", map, retCallback);
    }


    /**
     * Skips the trace id gate through postAsyncWithRetry and uses the caller's appId.
     */
    public static void getJsonParam(String appId, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        HttpPostClient.postAsyncWithRetry(baseUrl, "getJsonParam", map, retCallback);
    }

    /**
     * typeValue is fixed at 2 for red packet configs. The caller's typeValue string goes under a
     * different key.
     */
    public static void getRedPacketConfigList(String appId, String typeValue, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("", typeValue);
        map.put("typeValue", 2);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "getRedPacketConfigList", map, retCallback);
    }

    /**
     * Posts the activity and user ids to draw/getProgress.
     */
    public static void getDrawProgress(int activityId, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "draw/getProgress", map, retCallback);
    }
    /**
     * Sends just appId and the user id. What gets cleared is decided by the server.
     */
    public static void clearCommonUserGoldCoin(Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "clearCommonUserGoldCoin", map, retCallback);
    }

    /**
     * Collects the fullest device snapshot of the event calls here, with cliTimestamp taken in
     * milliseconds when the map is built. traceId is read now and may still be empty. If the call
     * is queued, the drain in reportCommonUserInfo overwrites it because the key is present.
     */
    public static void doDotAction(String action, EventParams params, Callback2<String> retCallback) {
        Context context = ActivityStackManager.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appReqType", "android");
        map.put("mac", DeviceInfo.getMacAddress(context));
        map.put("appUserId", getAppUserId());
        map.put("", MachineUtils.getMachineId(context));
        map.put("cliTimestamp", String.valueOf(System.currentTimeMillis()));
        map.put("deviceId", DeviceInfo.getAndroidId(context));
        map.put("traceId", HttpPostClient.traceId);
        map.put("appPackageName",context.getPackageName());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        map.put("appVersionName",DeviceInfo.getVersionName(context));
        map.put("channel", channel);
        map.put("oaid", oaid);
        map.put("imei", DeviceInfo.getDeviceId2(context));
        map.put("sdkVersionCode", 485);
        map.put("sdkVersionName", "cleaner_4.8.5_6785");
        map.put("", action);
        map.put("internetType", NetworkInfo2.getNetworkType(context));
        // EventParams entries are copied last, so they overwrite any common key with the same
        // name.
        if (params != null) {
            map.putAll(params.toMap());
        }
        postRequest(baseUrl, "doDotAction", map, retCallback);
    }



    /**
     * activeValue is sent as an int under value, next to the active type.
     */
    public static void reportUserActiveValue(String activeType, int activeValue, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        map.put("", activeType);
        map.put("value", activeValue);
        postRequest(baseUrl, "reportUserActiveValue", map, retCallback);
    }


    /**
     * Sends no appUserId and skips the trace id gate via postAsyncWithRetry.
     */
    public static void getPayAppConfigInfo(Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("sdkVersionCode", 485);
        map.put("channel", channel);
        HttpPostClient.postAsyncWithRetry(baseUrl, "getPayAppConfigInfo", map, retCallback);
    }

    /**
     * Also sent at once with retry rather than queued, and it does carry the user id.
     */
    public static void getPayPlanScene(Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        HttpPostClient.postAsyncWithRetry(baseUrl, "getPayPlanScene", map, retCallback);
    }

    /**
     * Sends only the order id, with no app or user id.
     */
    public static void getPayWithdrawDetails(String orderId, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        postRequest(baseUrl, "getPayWithdrawDetails", map, retCallback);
    }


    /**
     * Takes a raw Callback2. abTest is added only when TextUtils.isEmpty is false, so null omits
     * the key.
     */
    public static void getPayOldClientConfig(String abTest, Callback2 retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("channel", channel);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("sdkVersionCode", 485);
        if (!TextUtils.isEmpty(abTest)) {
            map.put("abTest", abTest);
        }
        postRequest(baseUrl, "getPayOldClientConfig", map, retCallback);
    }


    /**
     * Follows the same optional abTest rule as getPayOldClientConfig, added before the common
     * fields.
     */
    public static void getExternalAdConfig(String abTest, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(abTest)) {
            map.put("abTest", abTest);
        }
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "getExternalAdConfig", map, retCallback);
    }

    public static void fetchExternalAdConfig(Callback2<String> callback) {
        // Passing null means abTest is left out of the request.
        ServerApi.getExternalAdConfig(null, callback);
    }

    /**
     * Posts just appId and the user id.
     */
    public static void getSysUserInfo(Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "getSysUserInfo", map, retCallback);
    }


    /**
     * Sends channel and sdkVersionCode but no appVersion.
     */
    public static void getAgreementConfig(Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "getAgreementConfig", map, retCallback);
    }

    public static void doUpdateCheckIn(Callback2<String> retCallback) {
        // In production the request is refused locally: the callback, if any, gets code -1 and
        // nothing is sent.
        if (ServerApi.isProductionEnv()) {
            if (retCallback != null) {
                retCallback.onFailure3(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "doUpdateCheckIn", map, retCallback);
    }

    public static void doDelBindUser(Callback2<String> retCallback) {
        // Applies the same production guard as doUpdateCheckIn before sending appId and the user
        // id.
        if (ServerApi.isProductionEnv()) {
            if (retCallback != null) {
                retCallback.onFailure3(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "doDelBindUser", map, retCallback);
    }
    /**
     * Sends only the activity and app ids, with no user id.
     */
    public static void getPrizeConfig(int activityId, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("appId", appId);
        postRequest(baseUrl, "draw/getPrizeConfig", map, retCallback);
    }

    public static void getDrawConfig(Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "draw/getConfig", map, retCallback);
    }

    /**
     * isAd is sent as a boolean under adDraw.
     */
    public static void doDraw(int activityId, boolean isAd, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("adDraw", isAd);
        postRequest(baseUrl, "draw/doDraw", map, retCallback);
    }

    /**
     * Like getPrizeConfig, carries no user id.
     */
    public static void getPrizeMsgList(int activityId, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("appId", appId);
        postRequest(baseUrl, "draw/getPrizeMsgList", map, retCallback);
    }

    /**
     * numType and num are sent only inside encryptStr, together with the user id and a millisecond
     * timestamp. The plain map carries just the common fields.
     */
    public static void handleCommonUserNum(String numType, double num, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        try {
            JSONObject encryptObj = new JSONObject();
            encryptObj.put("appUserId", getAppUserId());
            encryptObj.put("numType", numType);
            encryptObj.put("num", num);
            encryptObj.put("timestamp", System.currentTimeMillis());
            map.put("encryptStr", AesUtil.encrypt(encryptObj.toString(),
                    "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "handleCommonUserNum", map, retCallback);
    }

    /**
     * Sends numType in plain form, unlike handleCommonUserNum, where it sits only inside the
     * encrypted payload.
     */
    public static void getCommonUserNum(String numType, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        map.put("numType", numType);
        postRequest(baseUrl, "getCommonUserNum", map, retCallback);
    }

    /**
     * Read counterpart of reportUserActiveValue, so no value is sent.
     */
    public static void getUserActiveValue(String activeType, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        map.put("", activeType);
        postRequest(baseUrl, "getUserActiveValue", map, retCallback);
    }

    /**
     * packageName is the only caller value in the request.
     */
    public static void doCostAward(String packageName, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("", packageName);
        postRequest(baseUrl, "doCostAward", map, retCallback);
    }

    /**
     * configKey and value are sent only inside encryptStr. The same exception rule as
     * handleCommonUserNum applies, so a failed encryption still sends the request without them.
     */
    public static void setCommonUserConfig(String configKey, String value, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        try {
            JSONObject encryptObj = new JSONObject();
            encryptObj.put("appUserId", getAppUserId());
            encryptObj.put("configType", configKey);
            encryptObj.put("config", value);
            encryptObj.put("timestamp", System.currentTimeMillis());
            map.put("encryptStr", AesUtil.encrypt(encryptObj.toString(),
                    "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "setCommonUserConfig", map, retCallback);
    }

    /**
     * Sends configKey in plain form under configType.
     */
    public static void getCommonUserConfig(String configKey, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        map.put("configType", configKey);
        postRequest(baseUrl, "getCommonUserConfig", map, retCallback);
    }

    /**
     * Passes all feedback fields through as strings as given. images goes under imgUrl and
     * contactInfo under phoneMsg.
     */
    public static void doFeedbackInfo(String description, String type, String contactInfo, String content, String images, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("",description);
        map.put("feedBackType", type);
        map.put("phoneMsg", contactInfo);
        map.put("questionStr", content);
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("sdkVersionName", "cleaner_4.8.5_6785");
        map.put("imgUrl", images);
        postRequest(baseUrl, "doFeedbackInfo", map, retCallback);
    }

    /**
     * Links the caller's account id and phone number to this install's user id.
     */
    public static void doUserAccountInfoBind(String cpAppUserId, String phoneNum, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("cpAppUserId", cpAppUserId);
        map.put("phoneNum", phoneNum);
        postRequest(baseUrl, "doUserAccountInfoBind", map, retCallback);
    }

    /**
     * Sends the five common fields only.
     */
    public static void getCommonUserGold(Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "getCommonUserGold", map, retCallback);
    }

    /**
     * count goes only inside the encrypted payload, under the key gold.
     */
    public static void handleCommonUserGold(int count, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("channel", channel);
        try {
            JSONObject encryptObj = new JSONObject();
            encryptObj.put("appUserId", getAppUserId());
            encryptObj.put("gold", count);
            encryptObj.put("timestamp", System.currentTimeMillis());
            map.put("encryptStr", AesUtil.encrypt(encryptObj.toString(),
                    "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "handleCommonUserGold", map, retCallback);
    }

    /**
     * Sends the five common fields only.
     */
    public static void getExitAdConfig(Callback2<String> retCallback) {
        Application context = ActivityStackManager.getApplication();
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        map.put("channel", channel);
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "getExitAdConfig", map, retCallback);
    }

    /**
     * On the first call, the lookup order is the stored preference, then the Android ID, then
     * oaid, then the MAC address, then a random UUID, and the first non-empty value wins. The
     * result is written back to preferences, so later runs reuse it. For example, with nothing
     * stored and an Android ID available, that ID is cached, saved and returned on every later
     * call in the process.
     */
    public static String getAppUserId() {
        if (TextUtils.isEmpty(cachedAppUserId)) {
            SharedPrefs sp = SharedPrefs.getInstance("sp_name_sdk");
            cachedAppUserId = sp.getString("sp_key_app_user_id");
            if (TextUtils.isEmpty(cachedAppUserId)) {
                String id = DeviceInfo.getAndroidId(ActivityStackManager.getApplication());
                if (!"".equals(id)) {
                    cachedAppUserId = id;
                }
            }
            if (TextUtils.isEmpty(cachedAppUserId)) {
                cachedAppUserId = oaid;
            }
            if (TextUtils.isEmpty(cachedAppUserId)) {
                cachedAppUserId = DeviceInfo.getMacAddress(ActivityStackManager.getApplication());
            }
            if (TextUtils.isEmpty(cachedAppUserId)) {
                cachedAppUserId = UUID.randomUUID().toString();
            }
            // Written even when the value came from preferences, which stores the same value
            // again.
            sp.putString("sp_key_app_user_id", cachedAppUserId);
        }
        return cachedAppUserId;
    }

    /**
     * Returns null right away when no trace id exists, instead of queueing. Otherwise it returns
     * whatever postSync gives back for an empty parameter map.
     */
    public static NetworkResponse getCosSign() {
        if (TextUtils.isEmpty(HttpPostClient.traceId)) {
            return null;
        }

        HashMap<String, Object> paramMap = new HashMap<>();
        return HttpPostClient.postSync(baseUrl, "getCosSign", paramMap);
    }
    /**
     * Sends no parameters and skips the trace id gate.
     */
    public static void getServerTime(Callback2 callback) {
        HttpPostClient.postAsyncWithRetry(baseUrl, "getServerTime", null, callback);
    }
    /**
     * Goes through sendRequest with encrypt set to false, so it is still gated on the trace id but
     * sent unencrypted.
     */
    public static void doRedPacketAward(String period, String awardValue, int configId, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        // awardValue is sent only if parseFloatSafe gives more than 0, so "0.5" is included and
        // "0" is left out. configId follows the same rule: 0 or less is omitted.
        if (DeviceInfo.parseFloatSafe(awardValue) > 0.0F) {
            map.put("awardValue", awardValue);
        }
        if (configId > 0) {
            map.put("configId", configId);
        }
        map.put("", period);
        sendRequest(baseUrl, "doRedPacketAward", false, map, retCallback);
    }

    /**
     * Sends only appId, the user id and period.
     */
    public static void doRedPacketAwardByThere(String period, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("", period);
        postRequest(baseUrl, "doRedPacketAwardByThere", map, retCallback);
    }

    /**
     * Sends the five common fields only.
     */
    public static void getAdsRedpacketConfig(Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("channel", channel);
        map.put("appVersion",String.valueOf(DeviceInfo.getVersionCode(ActivityStackManager.getApplication())));
        map.put("sdkVersionCode", 485);
        postRequest(baseUrl, "getAdsRedpacketConfig", map, retCallback);
    }
    /**
     * amount goes under income. grade and withdrawType are always sent, unlike doWithdrawApply,
     * which drops a negative grade.
     */
    public static void doWithdrawApplyByThere(String requestId, String amount, String reorderNo, String orderNo, int grade, int withdrawType, Callback2<String> retCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        map.put("", requestId);
        map.put("income", amount);
        map.put("", reorderNo);
        map.put("", orderNo);
        map.put("grade", grade);
        map.put("withdrawType", withdrawType);
        postRequest(baseUrl, "doWithdrawApplyByThere", map, retCallback);
    }

    public static void getDefaultWithdrawConfigList(String appId, String amount, Callback2<String> retCallback) {
        // Fixes typeValue at 1 by delegating to getWithdrawConfigListByType.
        getWithdrawConfigListByType(appId, amount, 1, retCallback);
    }

    /**
     * Gathers location, device, screen and network details into one doCommonLoginHis post.
     * wechatInfo keeps its initial value when UserInfoManager has no user info.
     */
    public static void reportLoginHistory(Callback2<String> callback) {
        String wechatInfo = "";
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            wechatInfo = UserInfoManager.getInstance().getUserInfo().getWechatInfo();
        }

        // Latitude and longitude are boxed Doubles and go into the map as LocationHelper returns
        // them.
        Double latitude = LocationHelper.getInstance().getLatitude();
        Double longitude = LocationHelper.getInstance().getLongitude();
        String province = LocationHelper.getInstance().getAdminArea();
        String city = LocationHelper.getInstance().getLocality();
        String position = LocationHelper.getInstance().getAddressLine();

        Context context = ActivityStackManager.getApplication();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("androidID", DeviceInfo.getAndroidId(context));
        paramMap.put("appId", appId);
        paramMap.put("appUserId", getAppUserId());
        paramMap.put("installedList", "no_need");
        paramMap.put("isRoot", DeviceInfo.isDeviceRooted() ? "1" : "0");
        paramMap.put("", wechatInfo);
        paramMap.put("traceId", HttpPostClient.traceId);
        paramMap.put("appPackageName", context.getPackageName());
        paramMap.put("appReqType", "android");
        paramMap.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        paramMap.put("appVersionName", DeviceInfo.getVersionName(context));
        paramMap.put("channel", channel);
        paramMap.put("city", city);
        paramMap.put("highScreen", String.valueOf(ScreenUtils.screenHeight));
        paramMap.put("imei", DeviceInfo.getDeviceId2(context));
        paramMap.put("internetType", NetworkInfo2.getNetworkType(context));
        paramMap.put("latitude", latitude);
        paramMap.put("longitude", longitude);
        // The MAC address is read once and sent under both mac and wifiMac.
        String macAddress = DeviceInfo.getMacAddress(context);
        paramMap.put("mac", macAddress);
        paramMap.put("phoneBrand", Build.BRAND);
        paramMap.put("phoneModel", Build.MODEL);
        paramMap.put("position", position);
        paramMap.put("province", province);
        paramMap.put("sdkVersionCode", 485);
        paramMap.put("sdkVersionName", "cleaner_4.8.5_6785");
        paramMap.put("systemLang", DeviceInfo.getLocaleLanguage());
        paramMap.put("systemVersion", DeviceInfo.getOsVersion());
        paramMap.put("wideScreen", String.valueOf(ScreenUtils.screenWidth));
        paramMap.put("wifiMac", macAddress);

        String machineId = MachineUtils.getMachineId(context);
        // machineId and wifiName are added only when TextUtils.isEmpty is false for them.
        if (!TextUtils.isEmpty(machineId)) {
            paramMap.put("", machineId);
        }
        String wifiName = DeviceInfo.getWifiSsid(context);
        if (!TextUtils.isEmpty(wifiName)) {
            paramMap.put("wifiName", wifiName);
        }
        // When this runs from reportCommonUserInfo's success path, the trace id is already set, so
        // it is posted at once rather than queued.
        postRequest(baseUrl, "doCommonLoginHis", paramMap, callback);
    }

    /**
     * Fetches the trace id and channel attribution for this install. It posts directly through
     * HttpPostClient.postAsync so that it is never held in pendingRequests, where it would be
     * waiting on its own result.
     */
    public static void reportCommonUserInfo(Callback2<String> callback) {
        // A second call made while a fetch is in flight returns without ever calling its callback.
        if (fetchingUserInfo) {
            return;
        }
        fetchingUserInfo = true;
        Map<String, Object> paramMap = new HashMap<>();
        Context context = ActivityStackManager.getApplication();
        paramMap.put("appId", appId);
        paramMap.put("channel", channel);
        paramMap.put("oaid", oaid);
        paramMap.put("androidID", DeviceInfo.getAndroidId(context));
        paramMap.put("mac", DeviceInfo.getMacAddress(context));
        paramMap.put("appUserId", getAppUserId());
        paramMap.put("appPackageName", context.getPackageName());
        paramMap.put("imei", DeviceInfo.getDeviceId2(context));
        paramMap.put("systemVersion", DeviceInfo.getOsVersion());
        paramMap.put("phoneBrand", Build.BRAND);
        paramMap.put("phoneModel", Build.MODEL);
        paramMap.put("appVersion", String.valueOf(DeviceInfo.getVersionCode(context)));
        paramMap.put("sdkVersionCode", 485);
        // This request is sent with encrypt set to false.
        HttpPostClient.postAsync(baseUrl, "doCommonUserInfo", false, paramMap, new Callback2<String>() {
            @Override
            public void onFailure3(int code, String message) {
                // The flag is reset so a later gated request can start a new attempt.
                // pendingRequests is left untouched on failure.
                fetchingUserInfo = false;
                if (callback != null) {
                    callback.onFailure3(code, message);
                }
            }

            @Override
            public void onSuccess2(int code, String message) {
                // The flag is cleared before parsing, so even a malformed reply lets the next
                // gated request try again.
                fetchingUserInfo = false;
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // If the reply lacks traceId, optString leaves it empty, so the gate stays
                    // closed and the queue stays in place.
                    HttpPostClient.traceId = jsonObject.optString("traceId");
                    boolean isMatched = jsonObject.optBoolean("isMatched");
                    String channel = jsonObject.optString("channel");
                    String channelId = jsonObject.optString("adPlatform");
                    String adChannel = jsonObject.optString("adChannel");
                    String unionSite = jsonObject.optString("unionSite");
                    // Channel attribution and ad config are applied even when no trace id came
                    // back.
                    ChannelManager.saveChannelInfo(channel, adChannel, channelId, unionSite);
                    AdConfigHelper.getInstance().loadAdConfig(isMatched);
                    if (!TextUtils.isEmpty(HttpPostClient.traceId)) {
                        //有队列可以开始上报队列中的请求了
                        while (true) {
                            // Polls until the queue is empty and hands each task to
                            // HttpPostClient.enqueue, not postAsync.
                            HttpPostClient.RequestTask task = pendingRequests.poll();
                            if (task == null) {
                                break;
                            }
                            Map<String, Object> params = task.getParams();
                            // Only maps that already hold a traceId key, such as those from
                            // doDotAction and reportLoginHistory, get the new value. Other tasks
                            // are sent unchanged.
                            if (params != null && params.containsKey("traceId")) {
                                params.put("traceId", HttpPostClient.traceId);
                            }
                            HttpPostClient.enqueue(task);
                        }
                        // These follow-up loads run only after a non-empty trace id has arrived
                        // and the queue has been released.
                        AppConfigLoader.loadSceneConfig();
                        reportLoginHistory(null);
                    }
                } catch (JSONException e) {
                    // A parse failure skips the drain and the follow-ups, but the caller still
                    // gets onSuccess2 below with the raw message.
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess2(code, message);
                }
            }
        });
    }


    /**
     * 【user】获取用户红包信息
     * @param retCallback 返回结果回调
     */
    public static void getUserRedPacketInfo(Callback2<String> retCallback) {
        // Sends only the app and user ids.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appUserId", getAppUserId());
        postRequest(baseUrl, "getUserRedPacketInfo", map, retCallback);
    }

    /**
     * Wraps the given holders in a ParallelTaskCollector. The return type is raw, so the type
     * argument is not carried to the caller.
     */
    public static <T> ParallelTaskCollector newRequestBatch(CallbackHolder<T>... callbacks) {
        return new ParallelTaskCollector<>(callbacks);
    }
}
