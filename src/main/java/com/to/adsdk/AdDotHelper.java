/*
 * Reports ad lifecycle events for one DeviceInfo record to three sinks: a server dot through
 * ServerApi.doDotAction, a SaAdDot passed to SensorsTracker, and a StatEvent. sendAdDot is the
 * entry point. It drops request and load-failure events when the network is down and writes the
 * config id from findConfigId back into the same DeviceInfo with setDeviceId. It then sends the
 * server dot and writes a local validation log through logAdDot, logging again if the server call
 * fails. The DeviceInfo getters are used as ad fields, and getNetwork() carries the action id that
 * every switch keys on; the nested holder classes supply the string codes those switches compare
 * against.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.lib.sensors.SaAdDotBuilder;
import com.lib.sensors.SensorsTracker;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomStrings;
import com.to.base.network2.AdItem;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.tosdk.DeviceInfo;
import app.activity.ActivityStackManager;
import app.sdk.internal.AdConfigHelper;
import implements_.catch_.umeng.StatEvent;

import java.util.List;

/**
 * Every member is static and the class holds no state, so each call works only on the DeviceInfo
 * passed in, which sendAdDot mutates through setDeviceId.
 */
public class AdDotHelper {

    private static final String HELPER_TAG = "ToSdkDotHelper";
    /**
     * Tag for every entry written by logAdDot.
     */
    private static final String AD_DOT_TAG = "AdDot";

    /**
     * True for load success, show, click and close; logAdDot uses it to decide whether an
     * aggregated ad must still carry source fields and an ECPM level. The null check is needed
     * because switching on a null String throws NullPointerException.
     */
    private static boolean isReportableAction(String adAction) {
        if (adAction == null) {
            return false;
        }
        switch (adAction) {
            case AdActionType.LOAD_SUCCEED:
            case AdActionType.SHOW:
            case AdActionType.CLICK:
            case AdActionType.CLOSE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps the action id to a StatEvent name and sends it with the ad fields. Close, download,
     * install and unknown actions leave eventId null, so nothing is sent for them. Example:
     * LOAD_FAILED sends AD_LOAD_FAILED with the two error codes read from getModel() and
     * getChannel().
     */
    private static void reportAdEvent(DeviceInfo deviceInfo) {
        String eventId = null;
        switch (deviceInfo.getNetwork()) {
            case AdActionType.REQUEST:
                eventId = "AD_REQUEST";
                break;
            case AdActionType.LOAD_SUCCEED:
                eventId = "AD_LOAD_SUCCEED";
                break;
            case AdActionType.LOAD_FAILED:
                eventId = "AD_LOAD_FAILED";
                break;
            case AdActionType.SHOW:
                eventId = "AD_SHOW";
                break;
            case AdActionType.CLICK:
                eventId = "AD_CLICK";
                break;
            case AdActionType.NO_MATCH_CONFIG:
                eventId = "AD_NO_MATCH_CONFIG";
                break;
        }
        if (!TextUtils.isEmpty(eventId)) {
            StatEvent.create(eventId)
                    .addParam("adType", deviceInfo.getDurationText())
                    .addParam("adSceneId", deviceInfo.getResolution())
                    .addParam("adUseScene", deviceInfo.getTimezone())
                    .addParam("adPlatform", deviceInfo.getImei())
                    .addParam("adPlatformAdId", deviceInfo.getLanguage())
                    .addParam("adSource", deviceInfo.getManufacturer())
                    .addParam("adSourceAdId", deviceInfo.getBrand())
                    .addParam("adPlatformErrorCode", deviceInfo.getModel())
                    .addParam("adSourceErrorCode", deviceInfo.getChannel())
                    .send();
        }
    }

    // 按场景的广告配置匹配广告位Id，返回对应的配置Id
    private static String findConfigId(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return null;
        }
        // Walks the scene's AdItem list in order and returns the id of the first item whose
        // new-user or old-user ads id equals the target id. The result is null when the scene id
        // is empty, the list is null or no item matches.
        String sceneId = deviceInfo.getResolution();
        if (!TextUtils.isEmpty(sceneId)) {
            List<AdItem> adItemList = AdConfigHelper.getInstance().getAdConfigList(sceneId);
            if (adItemList != null) {
                String targetId;
                for (AdItem ad : adItemList) {
                    if (ad != null) {
                        String configId = ad.getId();
                        String platformId = ad.getAdsPlatform();
                        String newId = ad.getNewUserAdsId();
                        String oldId = ad.getOldUserAdsId();
                        // Items with platform "1" match only when getImei() is "2", and they
                        // compare against getLanguage(). Every other item matches only when
                        // getImei() is empty, and it compares against getBrand(). Example: with
                        // getImei() "2" and getLanguage() "A", a platform "1" item whose
                        // newUserAdsId is "A" returns its id, while any non-"1" item is skipped.
                        if ("1".equals(platformId)) {
                            if (!"2".equals(deviceInfo.getImei())) {
                                continue;
                            }
                            targetId = deviceInfo.getLanguage();
                        } else {
                            if (!TextUtils.isEmpty(deviceInfo.getImei())) {
                                continue;
                            }
                            targetId = deviceInfo.getBrand();
                        }
                        // An empty target never matches, so an empty ads id in the config cannot
                        // be matched by an unset DeviceInfo field.
                        if (!TextUtils.isEmpty(targetId)) {
                            if (targetId.equals(newId) || targetId.equals(oldId)) {
                                return configId;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 聚合行为的广告事件
     */
    private static boolean isAggregateAction(String adAction) {
        if (adAction == null) {
            return false;
        }
        // Request and load failure are the actions for which logAdDot requires adSource and
        // adSourceAdId to be empty when an aggregation platform is set.
        switch (adAction) {
            case AdActionType.REQUEST:
            case AdActionType.LOAD_FAILED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds the tracker payload from the action id. Close, download, install or unknown actions
     * leave the event name unset, and sendAdDot checks for that before it calls trackAdEvent.
     */
    private static SaAdDotBuilder.SaAdDot buildAdDot(DeviceInfo deviceInfo) {
        SaAdDotBuilder saAdDotBuilder = new SaAdDotBuilder();
        switch (deviceInfo.getNetwork()) {
            case AdActionType.REQUEST:
                saAdDotBuilder.eventName("adRequest");
                break;
            case AdActionType.LOAD_SUCCEED:
                saAdDotBuilder.eventName("adResponse");
                break;
            // Load success and load failure share the name adResponse. Only failure sets
            // isSucceed(false) and joins the two error codes, so model "E1" and channel "42" give
            // errorDetail "E1#42".
            case AdActionType.LOAD_FAILED:
                saAdDotBuilder.eventName("adResponse");
                saAdDotBuilder.isSucceed(false);
                saAdDotBuilder.errorDetail(deviceInfo.getModel() + "#" + deviceInfo.getChannel());
                break;
            case AdActionType.SHOW:
                saAdDotBuilder.eventName("adExposure");
                break;
            case AdActionType.CLICK:
                saAdDotBuilder.eventName("adClick");
                break;
        }
        // These fields are set for every action. adPosPlan reads getDeviceId(), which sendAdDot
        // has already replaced with the matched config id.
        saAdDotBuilder.adPlatform(deviceInfo.getManufacturer())
                .adId(deviceInfo.getBrand())
                .adTraceId(deviceInfo.getAppVersion())
                .adIdThird(deviceInfo.getLanguage())
                .adPrice(deviceInfo.getDensity())
                .adIndex(deviceInfo.getSdkVersionCode())
                .adPosPlan(deviceInfo.getDeviceId())
                .adPosSceneName(deviceInfo.getResolution())
                .adPosType(deviceInfo.getDurationText())
                .posId(deviceInfo.getTimezone());
        return saAdDotBuilder.build();
    }

    public static String createRandomKey() {
        return RandomStrings.randomString(16);
    }

    /**
     * Null input is ignored. Order matters: the config id has to be written into DeviceInfo before
     * the EventParams, the log and the tracker payload read getDeviceId().
     */
    public static void sendAdDot(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        // Request and load-failure dots are dropped silently when there is no network. All other
        // actions continue regardless of connectivity.
        if (AdActionType.REQUEST.equals(deviceInfo.getNetwork())
                || AdActionType.LOAD_FAILED.equals(deviceInfo.getNetwork())) {
            if (!MachineUtils.isNetworkAvailable(ActivityStackManager.getApplication())) {
                return;
            }
        }
        // Replaces whatever getDeviceId() held with the matched config id, or with null when no
        // config matches. The caller's DeviceInfo keeps this change after the call returns.
        deviceInfo.setDeviceId(findConfigId(deviceInfo));
        // 打服务器点
        String userId = "";
        // Param numbers line up with the b-numbers printed by logAdDot, for example param1 with
        // adSource#b1 and param13 with adConfigId#b13. Params 5, 9 and 10 are not set here.
        EventParams eventParams = new EventParams.Builder()
                .setEventId(deviceInfo.getNetwork())// 事件自定义ID（必填）
                .setParam1(deviceInfo.getManufacturer())// 广告来源平台
                .setParam2(deviceInfo.getDurationText())// 广告类型：10：闪屏,11:原生信息流,12:Banner,13:插屏,14:激励视频,15:Draw视频
                .setParam3(deviceInfo.getAndroidId())// 广告内容类型
                .setParam4(deviceInfo.getTimezone())// 广告使用场景
                .setParam6(deviceInfo.getImei())// 广告聚合平台类型
                .setParam7(deviceInfo.getLanguage())// 广告聚合平台广告位ID
                .setParam8(deviceInfo.getBrand())// 广告来源广告ID
                .setParam11(deviceInfo.getAppVersion())// 广告追踪ID
                .setParam12(deviceInfo.getResolution())// 广告场景
                .setParam13(deviceInfo.getDeviceId())// 广告配置ID
                .setParam14(deviceInfo.getCarrier())
                .setParam15(deviceInfo.getModel())// 广告聚合平台错误代码
                .setParam16(deviceInfo.getChannel())// 广告来源平台错误代码
                .setParam17(deviceInfo.getUserAgent())// 广告加载耗时,毫秒
                .setParam18(deviceInfo.getDensity())// 广告ECPM
                .setParam19(deviceInfo.getSdkVersionCode())// 广告ECPM层级
                .build();
        // Logged before the send result is known, so a server failure leads to a second,
        // error-level entry from onFailure3 with the server reason appended.
        logAdDot(false, deviceInfo);
        ServerApi.doDotAction(userId, eventParams, new Callback2<String>() {
            // Success needs no action; only failure is logged again.
            @Override
            public void onSuccess2(int i, String s) {
            }

            @Override
            public void onFailure3(int i, String s) {
                logAdDot(true, deviceInfo);
            }
        });

        // buildAdDot and reportAdEvent both switch on the action string, so a null getNetwork()
        // stops here. By that point the server dot and its first log entry have already gone out.
        if (deviceInfo.getNetwork() == null) {
            return;
        }
        // The tracker call is skipped when buildAdDot left the event name empty, which happens for
        // close, download, install and unmatched actions.
        SaAdDotBuilder.SaAdDot saAdDot = buildAdDot(deviceInfo);
        if (!TextUtils.isEmpty(saAdDot.getEventName())) {
            SensorsTracker.getInstance().trackAdEvent(saAdDot);
        }
        // Runs for every non-null action and filters out unmapped actions by itself.
        reportAdEvent(deviceInfo);
    }

    /**
     * Codes are compared as strings, so "10" matches SPLASH but "010" does not.
     */
    private static class AdType {

        /**
         * 广告映射
         * 闪屏：10，原生信息流：11，Banner：12，插屏：13，激励视频：14，Draw视频：15
         */
        static final String SPLASH = "10";
        static final String NATIVE = "11";
        static final String BANNER = "12";
        static final String INTERSTITIAL = "13";
        static final String REWARDED = "14";
        static final String DRAW = "15";
    }

    /**
     * The sinks cover different subsets of these ids. The server dot and the log take any id. The
     * tracker takes REQUEST through CLICK. StatEvent takes those same five plus NO_MATCH_CONFIG.
     */
    private static class AdActionType {

        /**
         * 广告映射
         * 广告请求：9000000038，广告请求成功：9000000039，广告请求失败：9000000040，广告展示：9000000041
         * 广告点击：9000000042，广告关闭：9000000043，广告下载开始：9000000044，广告下载完成：9000000045
         * 广告安装完成：9000000046，广告配置错误：9000000075
         */
        static final String REQUEST = "9000000038";
        static final String LOAD_SUCCEED = "9000000039";
        static final String LOAD_FAILED = "9000000040";
        static final String SHOW = "9000000041";
        static final String CLICK = "9000000042";
        static final String CLOSE = "9000000043";
        static final String DOWNLOAD_START = "9000000044";
        static final String DOWNLOAD_COMPLETE = "9000000045";
        static final String INSTALL_COMPLETE = "9000000046";
        static final String NO_MATCH_CONFIG = "9000000075";
    }

    /**
     * Only one aggregation platform code is known, so any non-empty getImei() other than "2" makes
     * logAdDot report an unmatched platform.
     */
    private static class AdPlatform {

        /**
         * 广告映射
         * TOPON：2
         */
        static final String TOPON = "2";
    }

    /**
     * The numbering has gaps (18, 20, 27, 30 to 34); those codes resolve to an empty name and are
     * logged as an unknown source.
     */
    private static class AdSource {

        static final String FACEBOOK = "1";
        static final String ADMOB = "2";
        static final String INMOBI = "3";
        static final String FLURRY = "4";
        static final String APPLOVIN = "5";
        static final String MINTEGRAL = "6";
        static final String MOPUB = "7";
        static final String GDT = "8";
        static final String CHARTBOOST = "9";

        static final String TAPJOY = "10";
        static final String IRONSOURCE = "11";
        static final String UNITYADS = "12";
        static final String VUNGLE = "13";
        static final String ADCOLONY = "14";
        static final String TT = "15";
        static final String UNIPLAY = "16";
        static final String ONEWAY = "17";

        static final String JSY = "19";

        static final String APPNEXT = "21";
        static final String BAIDU = "22";
        static final String NEND = "23";
        static final String MAIO = "24";
        static final String STARTAPP = "25";
        static final String SUPERAWESOME = "26";

        static final String KS = "28";
        static final String SIGMOB = "29";

        static final String TOPON_PUSH = "35";
        static final String OGURY = "36";
    }

    /**
     * Returns "" for null or unknown codes, and logAdDot treats that empty result as an unmatched
     * type.
     */
    private static String getAdTypeName(String adType) {
        if (adType == null) {
            return "";
        }
        switch (adType) {
            case AdType.SPLASH:
                return "闪屏";
            case AdType.NATIVE:
                return "原生信息流";
            case AdType.BANNER:
                return "Banner";
            case AdType.INTERSTITIAL:
                return "插屏";
            case AdType.REWARDED:
                return "激励视频";
            case AdType.DRAW:
                return "Draw视频";
            default:
                return "";
        }
    }

    /**
     * Same contract as getAdTypeName: null or unlisted codes give "", which logAdDot reports as an
     * unknown source.
     */
    private static String getAdSourceName(String adSource) {
        if (adSource == null) {
            return "";
        }
        switch (adSource) {
            case AdSource.FACEBOOK:
                return "FACEBOOK";
            case AdSource.ADMOB:
                return "ADMOB";
            case AdSource.INMOBI:
                return "INMOBI";
            case AdSource.FLURRY:
                return "FLURRY";
            case AdSource.APPLOVIN:
                return "APPLOVIN";
            case AdSource.MINTEGRAL:
                return "MINTEGRAL";
            case AdSource.MOPUB:
                return "MOPUB";
            case AdSource.GDT:
                return "GDT";
            case AdSource.CHARTBOOST:
                return "CHARTBOOST";
            case AdSource.TAPJOY:
                return "TAPJOY";
            case AdSource.IRONSOURCE:
                return "IRONSOURCE";
            case AdSource.UNITYADS:
                return "UNITYADS";
            case AdSource.VUNGLE:
                return "VUNGLE";
            case AdSource.ADCOLONY:
                return "ADCOLONY";
            case AdSource.TT:
                return "TT";
            case AdSource.UNIPLAY:
                return "UNIPLAY";
            case AdSource.ONEWAY:
                return "ONEWAY";
            case AdSource.JSY:
                return "JSY";
            case AdSource.APPNEXT:
                return "APPNEXT";
            case AdSource.BAIDU:
                return "BAIDU";
            case AdSource.NEND:
                return "NEND";
            case AdSource.MAIO:
                return "MAIO";
            case AdSource.STARTAPP:
                return "STARTAPP";
            case AdSource.SUPERAWESOME:
                return "SUPERAWESOME";
            case AdSource.KS:
                return "KS";
            case AdSource.SIGMOB:
                return "SIGMOB";
            case AdSource.TOPON_PUSH:
                return "TOPON_PUSH";
            case AdSource.OGURY:
                return "OGURY";
            default:
                return "";
        }
    }

    /**
     * The readable name is used only in the log; an empty result makes logAdDot report an
     * unmatched action.
     */
    private static String getAdActionName(String adAction) {
        if (adAction == null) {
            return "";
        }
        switch (adAction) {
            case AdActionType.REQUEST:
                return "广告请求";
            case AdActionType.LOAD_SUCCEED:
                return "广告请求成功";
            case AdActionType.LOAD_FAILED:
                return "广告请求失败";
            case AdActionType.SHOW:
                return "广告展示";
            case AdActionType.CLICK:
                return "广告点击";
            case AdActionType.CLOSE:
                return "广告关闭";
            case AdActionType.DOWNLOAD_START:
                return "广告下载开始";
            case AdActionType.DOWNLOAD_COMPLETE:
                return "广告下载完成";
            case AdActionType.INSTALL_COMPLETE:
                return "广告安装完成";
            case AdActionType.NO_MATCH_CONFIG:
                return "广告配置错误";
            default:
                return "";
        }
    }

    /**
     * Returns "TOPON" only for code "2"; null and every other value give "".
     */
    private static String getAdPlatformName(String adPlatform) {
        if (adPlatform == null) {
            return "";
        }
        switch (adPlatform) {
            case AdPlatform.TOPON:
                return "TOPON";
            default:
                return "";
        }

    }

    /**
     * Builds one framed, multi-line log entry and validates the fields in the same pass. Each
     * failed rule appends a reason to errorBuilder and sets paramInvalid. The entry is written at
     * error level when validation fails or the server rejected the dot, otherwise at info level.
     * Nothing runs when Logger is disabled, so the validation is skipped too.
     */
    private static void logAdDot(boolean failedOnServer, DeviceInfo deviceInfo) {
        if (!Logger.isEnabled()) {
            return;
        }

        boolean paramInvalid = false;
        StringBuilder errorBuilder = new StringBuilder();

        StringBuilder logger = new StringBuilder();
        logger.append("\n");
        logger.append("-------------------------------------------------------------------------------------");
        logger.append("\n");

        // 广告类型
        String adType = getAdTypeName(deviceInfo.getDurationText());
        // An empty type and an unknown type count as separate errors; the raw value is printed
        // only when it is non-empty.
        if (TextUtils.isEmpty(deviceInfo.getDurationText())) {
            errorBuilder.append("\n");
            errorBuilder.append("adType不能为空");
            paramInvalid = true;
        } else if (TextUtils.isEmpty(adType)) {
            errorBuilder.append("\n");
            errorBuilder.append("无法匹配adType");
            paramInvalid = true;
        }
        if (!TextUtils.isEmpty(deviceInfo.getDurationText())) {
            logger.append("adType(广告类型#b2)：");
            logger.append(deviceInfo.getDurationText());
            logger.append("(");
            logger.append(adType);
            logger.append(")");
        }

        // A trace id is required for every action. It is printed even when null, and StringBuilder
        // then appends the text "null".
        if (TextUtils.isEmpty(deviceInfo.getAppVersion())) {
            errorBuilder.append("\n");
            errorBuilder.append("广告追踪Id不能为空");
            paramInvalid = true;
        }
        logger.append("\n");
        logger.append("adTraceId(广告追踪Id#b11)：");
        logger.append(deviceInfo.getAppVersion());

        // 广告场景
        if (!TextUtils.isEmpty(deviceInfo.getResolution())) {
            logger.append("\n");
            logger.append("adSceneId(广告场景Id#b12)：");
            logger.append(deviceInfo.getResolution());
        }
        if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
            logger.append("\n");
            logger.append("adScene(广告使用场景#b4)：");
            logger.append(deviceInfo.getTimezone());
        }

        // 广告行为
        String adAction = getAdActionName(deviceInfo.getNetwork());
        // The action is always printed, so a null action appears as "null()" after failing the
        // empty check.
        if (TextUtils.isEmpty(deviceInfo.getNetwork())) {
            errorBuilder.append("\n");
            errorBuilder.append("adAction不能为空");
            paramInvalid = true;
        } else if (TextUtils.isEmpty(adAction)) {
            errorBuilder.append("\n");
            errorBuilder.append("无法匹配adAction");
            paramInvalid = true;
        }
        logger.append("\n");
        logger.append("adAction(广告行为#eventId)：");
        logger.append(deviceInfo.getNetwork());
        logger.append("(");
        logger.append(adAction);
        logger.append(")");

        // 广告聚合平台类型
        boolean isAdPlatform = !TextUtils.isEmpty(deviceInfo.getImei());
        if (isAdPlatform) {
            String adPlatform = getAdPlatformName(deviceInfo.getImei());
            if (TextUtils.isEmpty(adPlatform)) {
                errorBuilder.append("\n");
                errorBuilder.append("无法匹配adPlatform");
                paramInvalid = true;
            }
            logger.append("\n");
            logger.append("adPlatform(聚合平台#b6)：");
            logger.append(deviceInfo.getImei());
            logger.append("(");
            logger.append(adPlatform);
            logger.append(")");

            // 广告聚合平台广告位ID
            if (TextUtils.isEmpty(deviceInfo.getLanguage())) {
                errorBuilder.append("\n");
                errorBuilder.append("adPlatformAdId不能为空");
                paramInvalid = true;
            }
            logger.append("\n");
            logger.append("adPlatformAdId(聚合平台广告位Id#b7)：");
            logger.append(deviceInfo.getLanguage());
        }

        // 通过聚合广告平台请求广告时无法获取广告源，广告源相关参数不能传
        if (isAdPlatform && isAggregateAction(deviceInfo.getNetwork())) {
            if (!TextUtils.isEmpty(deviceInfo.getManufacturer())) {
                errorBuilder.append("\n");
                errorBuilder.append("通过聚合广告平台请求广告时无法获取广告源，adSource应为空");
                paramInvalid = true;
            }
            if (!TextUtils.isEmpty(deviceInfo.getBrand())) {
                errorBuilder.append("\n");
                errorBuilder.append("通过聚合广告平台请求广告时无法获取广告源广告Id，adSourceAdId应为空");
                paramInvalid = true;
            }
        }

        // 广告来源平台类型
        if (!isAdPlatform || isReportableAction(deviceInfo.getNetwork())) {
            String adSource = getAdSourceName(deviceInfo.getManufacturer());
            if (TextUtils.isEmpty(deviceInfo.getManufacturer())) {
                errorBuilder.append("\n");
                errorBuilder.append("adSource不能为空");
                paramInvalid = true;
            } else if (TextUtils.isEmpty(adSource)) {
                errorBuilder.append("\n");
                errorBuilder.append("adSource为未知广告源");
                paramInvalid = true;
            }
            logger.append("\n");
            logger.append("adSource(广告源#b1)：");
            logger.append(deviceInfo.getManufacturer());
            logger.append("(");
            logger.append(getAdSourceName(deviceInfo.getManufacturer()));
            logger.append(")");

            // 广告来源广告ID
            if (!deviceInfo.isValueSet()) {
                errorBuilder.append("\n");
                errorBuilder.append("adSourceAdId未设置");
                paramInvalid = true;
            }
            logger.append("\n");
            logger.append("adSourceAdId(广告源广告Id#b8)：");
            logger.append(deviceInfo.getBrand());
        }

        // 广告加载耗时
        if (!TextUtils.isEmpty(deviceInfo.getUserAgent())) {
            logger.append("\n");
            logger.append("adLoadingTime(广告加载耗时#b17)：");
            logger.append(deviceInfo.getUserAgent());
            logger.append("(毫秒)");
        }

        // 广告ECPM层级
        if (isAdPlatform && isReportableAction(deviceInfo.getNetwork())) {
            logger.append("\n");
            logger.append("adEcpmLevel(广告瀑布流排序#b18)：");
            logger.append(deviceInfo.getSdkVersionCode());
        }

        // 广告ECPM，为0时不输出
        if (deviceInfo.getDensity() != 0) {
            logger.append("\n");
            logger.append("adEcpm(广告ECPM#b19)：");
            logger.append(deviceInfo.getDensity());
        }

        // 广告内容类型
        if (!TextUtils.isEmpty(deviceInfo.getAndroidId())) {
            logger.append("\n");
            logger.append("adContentType(广告内容类型#b3)：");
            logger.append(deviceInfo.getAndroidId());
        }

        // 聚合平台错误码
        if (!TextUtils.isEmpty(deviceInfo.getModel())) {
            logger.append("\n");
            logger.append("adPlatformErrorCode(聚合平台错误码#b15)：");
            logger.append(deviceInfo.getModel());
        }

        // 广告源错误码
        if (!TextUtils.isEmpty(deviceInfo.getChannel())) {
            logger.append("\n");
            logger.append("adSourceErrorCode(广告源错误码#b16)：");
            logger.append(deviceInfo.getChannel());
        }

        // 广告配置id
        if (!TextUtils.isEmpty(deviceInfo.getDeviceId())) {
            logger.append("\n");
            logger.append("adConfigId(广告配置id#b13)：");
            logger.append(deviceInfo.getDeviceId());
        }

        // 广告配置错误上报事件例外
        if (AdActionType.NO_MATCH_CONFIG.equals(deviceInfo.getNetwork())) {
            // Applied after every check, so it clears all local validation failures for this
            // action. The collected reasons still print if the server also failed.
            paramInvalid = false;
        }

        logger.append("\n");
        logger.append("参数本地校验：");
        logger.append(paramInvalid ? "不通过" : "通过");

        // 服务器接收异常
        if (failedOnServer) {
            errorBuilder.append("服务器接收失败");
        }

        // The verdict line above reflects only the local checks. A server failure can therefore
        // show "通过" and still list a failure reason below it.
        if (paramInvalid || failedOnServer) {
            logger.append("\n");
            logger.append("失败原因如下：");
            logger.append(errorBuilder);
        }

        logger.append("\n");
        logger.append("-------------------------------------------------------------------------------------");
        logger.append("\n");

        if (paramInvalid || failedOnServer) {
            Logger.error(AD_DOT_TAG, logger);
        } else {
            Logger.info(AD_DOT_TAG, logger);
        }
    }
}
