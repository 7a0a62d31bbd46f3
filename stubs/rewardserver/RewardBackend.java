/*
 * Stand-in for the reward backend (the real one cannot be had): the work behind each endpoint the
 * app calls, on the state it keeps per user (coins, red packets, balances, check-ins, withdraw
 * orders, lottery chances, reported events). The configuration it serves is in RewardCatalog.
 */
package rewardserver;

import com.to.base.network2.AesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardBackend {

    /** An answer with a status other than 200. */
    public static class ApiError extends Exception {
        public final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Order {
        String orderId;
        String appUserId;
        String tierId;
        String income;
        long applyTime;
        long finishedTime;
        int status = 1;
    }

    static class User {
        String appUserId;
        String appId = "";
        String channel = "";
        String traceId;
        String sysUserId;
        long createdTime;
        String openId = "";
        String unionId = "";
        String nickname = "";
        String headImgUrl = "";
        String cpAppUserId;
        String phoneNum;
        boolean initReported;
        boolean riskBlocked;
        long onlineSeconds;
        int gold;
        BigDecimal redPacket = BigDecimal.ZERO;
        BigDecimal current = BigDecimal.ZERO;
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal balanceSum = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        int redPacketSeq;
        int balanceSeq;
        int cardSeq;
        int continuousDays;
        int totalCheckInDays;
        long lastCheckInDay = -1;
        int signInClaimed;
        long lastSignInDay = -1;
        final Set<Long> loginDays = new HashSet<>();
        final Map<String, Set<Long>> activeDays = new HashMap<>();
        final Map<String, Integer> activeValues = new HashMap<>();
        long activeValueDay = -1;
        final Map<String, Double> nums = new HashMap<>();
        final Map<String, String> configs = new HashMap<>();
        int commonGold;
        final Map<String, Integer> tierUses = new HashMap<>();
        int withdrawsToday;
        long withdrawDay = -1;
        long lotteryDay = -1;
        int freeDraws;
        int addedToday;
        int addedLeft;
        int progress;
        int lotteryCheckIns;
        long lastLotteryCheckInDay = -1;
    }

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public final RewardCatalog catalog;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> usersByTrace = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<JSONObject> dots = new ArrayList<>();
    final List<JSONObject> loginHistory = new ArrayList<>();
    final List<JSONObject> callbackEvents = new ArrayList<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final List<String> prizeMessages = new ArrayList<>();
    /** Temporary upload credentials handed out by getCosSign: secret id -> [key, token, expiry s]. */
    final Map<String, String[]> cosCredentials = new HashMap<>();
    Random random = new Random();
    long dayOffset;
    private int nextSysUserId = 100001;
    private int nextOrderId = 1;

    RewardBackend(RewardCatalog catalog) {
        this.catalog = catalog;
    }

    long now() {
        return System.currentTimeMillis() + dayOffset * DAY_MILLIS;
    }

    long today() {
        long t = now();
        return (t + TimeZone.getDefault().getOffset(t)) / DAY_MILLIS;
    }

    boolean isKnownTrace(String traceId) {
        return usersByTrace.containsKey(traceId);
    }

    /** The user a request speaks for: its appUserId, else its traceId; created on first sight. */
    User userFor(JSONObject p, String traceId) {
        String id = p.optString("appUserId");
        if (id.isEmpty()) {
            return usersByTrace.get(traceId);
        }
        User user = users.get(id);
        if (user == null) {
            user = new User();
            user.appUserId = id;
            user.sysUserId = String.valueOf(nextSysUserId++);
            user.createdTime = now();
            users.put(id, user);
        }
        return user;
    }

    /** The work of one endpoint; returns the reply data (object, array or text). */
    Object handle(String api, JSONObject p, User u) throws JSONException, ApiError {
        switch (api) {
            case "doCommonUserInfo": {
                User user = need(u);
                user.appId = p.optString("appId");
                user.channel = p.optString("channel");
                if (user.traceId == null) {
                    user.traceId = UUID.randomUUID().toString().replace("-", "");
                    usersByTrace.put(user.traceId, user);
                }
                user.loginDays.add(today());
                return new JSONObject().put("traceId", user.traceId).put("isMatched", catalog.channelMatched)
                        .put("channel", user.channel).put("adPlatform", catalog.adPlatform)
                        .put("adChannel", catalog.adChannel).put("unionSite", catalog.unionSite);
            }
            case "getInitInfo": {
                User user = need(u);
                boolean isNew = !user.initReported;
                user.initReported = true;
                return new JSONObject().put("isNewUser", isNew ? 1 : 0).put("userOnlineTime", catalog.heartbeatSeconds);
            }
            case "getServerTime":
                return new JSONObject().put("serverTime", now() / 1000);
            case "getPayAppConfigInfo":
                return catalog.merchantProfile();
            case "getPayPlanScene":
                return catalog.sceneConfig;
            case "getPayOldClientConfig":
                return new JSONObject().put("isMatched", catalog.channelMatched).put("config", catalog.clientConfig);
            case "getExitAdConfig":
                return new JSONObject().put("status", catalog.exitAdStatus);
            case "doDotAction": {
                JSONObject dot = copy(p).put("appUserId", need(u).appUserId);
                dots.add(dot);
                if ("1000000037".equals(p.optString("eventId"))) {
                    u.onlineSeconds += p.optLong("b1");
                }
                return new JSONObject();
            }
            case "doCommonLoginHis":
                loginHistory.add(copy(p).put("appUserId", need(u).appUserId));
                return new JSONObject();
            case "callbackEvent":
                callbackEvents.add(new JSONObject().put("appUserId", need(u).appUserId).put("eventName", p.optString("eventName")));
                return new JSONObject();
            case "doFeedbackInfo":
                feedbacks.add(copy(p).put("appUserId", need(u).appUserId));
                return new JSONObject();
            case "doUserAccountInfoBind":
                need(u).cpAppUserId = p.optString("cpAppUserId");
                u.phoneNum = p.optString("phoneNum");
                return new JSONObject();
            case "getCosSign":
                return cosSign();
            case "getSysUserInfo":
            case "doBindingUser":
            case "doDelBindUser":
                return account(api, p, need(u));
            case "getUserRedPacketInfo":
                return userInfo(need(u));
            case "":
            case "doGoldAward":
            case "doGoldConsume":
            case "clearCommonUserGoldCoin":
            case "doUpdateCheckIn":
                return coins(api, p, need(u));
            case "getCommonUserGold":
            case "handleCommonUserGold":
            case "getCommonUserNum":
            case "handleCommonUserNum":
            case "getCommonUserConfig":
            case "setCommonUserConfig":
            case "getUserActiveValue":
            case "reportUserActiveValue":
                return values(api, p, need(u));
            case "getWithdrawConfigList":
            case "listPayWithdrawConfigList":
            case "getRedPacketConfigList":
                return tiers(p.optInt("typeValue"), need(u));
            case "getCpaConfig":
            case "doWithdrawApply":
            case "doWithdrawApplyByThere":
            case "getPayWithdrawDetails":
            case "getWithdrawList":
            case "getWithdrawWidgetsConfig":
                return withdraw(api, p, u);
            case "getAdsRedpacketConfig":
            case "doRedPacketAward":
            case "doRedPacketAwardByThere":
            case "doCostAward":
            case "getListPayCostConfig":
                return redPackets(api, p, need(u));
            default:
                if (api.startsWith("draw/")) {
                    return lottery(api.substring(5), p, u);
                }
                throw new ApiError(404, "unknown api: " + api);
        }
    }

    private static User need(User u) throws ApiError {
        if (u == null) {
            throw new ApiError(10012, "用户不存在");
        }
        return u;
    }

    private static JSONObject copy(JSONObject p) throws JSONException {
        return new JSONObject(p.toString());
    }

    private JSONObject cosSign() throws JSONException {
        String id = "AKID" + UUID.randomUUID().toString().replace("-", "");
        String key = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        long start = now() / 1000;
        long expired = start + 1800;
        cosCredentials.put(id, new String[]{key, token, String.valueOf(expired)});
        return new JSONObject().put("startTime", start).put("expiredTime", expired).put("cosSignBo",
                new JSONObject().put("secretId", id).put("secretKey", key).put("sessionToken", token));
    }

    // ---------------------------------------------------------------- account and coins

    private JSONObject account(String api, JSONObject p, User u) throws JSONException, ApiError {
        if ("doBindingUser".equals(api)) {
            String unionId = p.optString("wechatUnionId");
            if (unionId.isEmpty() || p.optString("wechatOpenId").isEmpty()) {
                throw new ApiError(100004, "微信授权信息缺失");
            }
            for (User other : users.values()) {
                if (other != u && unionId.equals(other.unionId)) {
                    throw new ApiError(10040, "该微信已绑定其他账号");
                }
            }
            u.unionId = unionId;
            u.openId = p.optString("wechatOpenId");
            u.nickname = p.optString("wechatNickname");
            u.headImgUrl = p.optString("wechatHeadImgurl");
        } else if ("doDelBindUser".equals(api)) {
            u.unionId = "";
            u.openId = "";
            u.nickname = "";
            u.headImgUrl = "";
            return new JSONObject();
        }
        return sysUser(u);
    }

    JSONObject sysUser(User u) throws JSONException {
        return new JSONObject().put("appId", u.appId).put("appUserId", u.appUserId).put("sysUserId", u.sysUserId)
                .put("wechatHeadImgurl", u.headImgUrl).put("wechatNickname", u.nickname)
                .put("wechatOpenId", u.openId).put("wechatUnionId", u.unionId)
                .put("createdDate", String.valueOf(u.createdTime)).put("updatedDate", String.valueOf(now()))
                .put("payUserRedpacketInfoBo", userInfo(u));
    }

    JSONObject userInfo(User u) throws JSONException {
        boolean checkedToday = u.lastCheckInDay == today();
        return new JSONObject().put("appId", u.appId).put("appUserId", u.appUserId).put("sysUserId", u.sysUserId)
                .put("leftGold", String.valueOf(u.gold)).put("leftRedpacket", u.redPacket.toPlainString())
                .put("currentRedpacket", u.current.toPlainString()).put("currentRedPacketSeq", u.redPacketSeq)
                .put("isNewUserRedPacket", u.redPacketSeq > 0 ? 1 : 0)
                .put("isNewUserWithdraw", usedNewUserTier(u) ? 1 : 0)
                .put("continuousChekcinDays", checkedToday || u.lastCheckInDay == today() - 1 ? u.continuousDays : 0)
                .put("isTodayChekcin", checkedToday ? 1 : 0).put("totalCheckinDays", u.totalCheckInDays)
                .put("leftCost", u.cost.doubleValue()).put("newLeftRedpacket", u.balance.toPlainString())
                .put("newSumRedpacket", u.balanceSum.toPlainString()).put("totalLoginDays", u.loginDays.size());
    }

    private JSONObject coins(String api, JSONObject p, User u) throws JSONException, ApiError {
        int value = parseInt(p.optString("awardValue"));
        switch (api) {
            case "":
                if (p.optInt("typeValue") == 2) {
                    return signIn(u);
                }
                if (u.lastCheckInDay == today()) {
                    throw new ApiError(100016, "今日已签到");
                }
                u.continuousDays = u.lastCheckInDay == today() - 1 ? u.continuousDays + 1 : 1;
                u.totalCheckInDays++;
                u.lastCheckInDay = today();
                u.gold += Math.max(0, value);
                break;
            case "doGoldAward":
                if (value <= 0) {
                    throw new ApiError(100014, "奖励金币必须大于0");
                }
                u.gold += value;
                break;
            case "doGoldConsume":
                if (value <= 0 || value > u.gold) {
                    throw new ApiError(100015, "金币不足");
                }
                u.gold -= value;
                break;
            case "clearCommonUserGoldCoin":
                u.gold = 0;
                break;
            default:
                // doUpdateCheckIn: a test call that lets the user check in once more today.
                if (u.lastCheckInDay == today()) {
                    u.lastCheckInDay = today() - 1;
                }
                if (u.lastSignInDay == today()) {
                    u.lastSignInDay = today() - 1;
                }
                return new JSONObject();
        }
        return userInfo(u);
    }

    private JSONObject signIn(User u) throws JSONException, ApiError {
        if (u.signInClaimed >= catalog.signInRewards.length || u.lastSignInDay == today()) {
            throw new ApiError(100016, "今日已签到");
        }
        BigDecimal amount = new BigDecimal(catalog.signInRewards[u.signInClaimed]);
        u.cost = u.cost.add(amount);
        u.current = amount;
        u.signInClaimed++;
        u.lastSignInDay = today();
        return userInfo(u);
    }

    private Object values(String api, JSONObject p, User u) throws JSONException, ApiError {
        switch (api) {
            case "getCommonUserGold":
                return new JSONObject().put("gold", u.commonGold);
            case "handleCommonUserGold":
                u.commonGold += sealed(p, u).optInt("gold");
                return new JSONObject().put("gold", u.commonGold);
            case "getCommonUserNum":
                return new JSONObject().put("numType", p.optString("numType"))
                        .put("num", num(u, p.optString("numType")));
            case "handleCommonUserNum": {
                JSONObject sealed = sealed(p, u);
                String type = sealed.optString("numType");
                u.nums.put(type, num(u, type) + sealed.optDouble("num", 0));
                return new JSONObject().put("numType", type).put("num", num(u, type));
            }
            case "getCommonUserConfig": {
                String config = u.configs.get(p.optString("configType"));
                return new JSONObject().put("configType", p.optString("configType")).put("config", config == null ? "" : config);
            }
            case "setCommonUserConfig": {
                JSONObject sealed = sealed(p, u);
                u.configs.put(sealed.optString("configType"), sealed.optString("config"));
                return new JSONObject().put("configType", sealed.optString("configType")).put("config", sealed.optString("config"));
            }
            default: {
                // get/reportUserActiveValue; the activity kind travels under the key "".
                String type = p.optString("");
                if (u.activeValueDay != today()) {
                    u.activeValues.clear();
                    u.activeValueDay = today();
                }
                if ("reportUserActiveValue".equals(api)) {
                    Set<Long> days = u.activeDays.get(type);
                    if (days == null) {
                        days = new HashSet<>();
                        u.activeDays.put(type, days);
                    }
                    days.add(today());
                    u.activeValues.put(type, p.optInt("value"));
                }
                Set<Long> days = u.activeDays.get(type);
                Integer value = u.activeValues.get(type);
                return new JSONObject().put("activeDayCount", days == null ? 0 : days.size())
                        .put("value", value == null ? 0 : value);
            }
        }
    }

    private static double num(User u, String type) {
        Double value = u.nums.get(type);
        return value == null ? 0 : value;
    }

    /** The encryptStr of a request: AES with empty key and IV, and it must name the same user. */
    private static JSONObject sealed(JSONObject p, User u) throws ApiError {
        String text = AesUtil.decrypt(p.optString("encryptStr"), "", "");
        try {
            JSONObject sealed = new JSONObject(text == null ? "" : text);
            if (!u.appUserId.equals(sealed.optString("appUserId"))) {
                throw new ApiError(10002, "数据校验失败");
            }
            return sealed;
        } catch (JSONException e) {
            throw new ApiError(10002, "数据校验失败");
        }
    }

    // ---------------------------------------------------------------- withdraw

    private JSONArray tiers(int type, User u) throws JSONException {
        JSONArray source = catalog.withdrawTiers.optJSONArray(String.valueOf(type));
        JSONArray out = new JSONArray();
        for (int i = 0; source != null && i < source.length(); i++) {
            JSONObject tier = copy(source.getJSONObject(i));
            String id = tier.optString("id");
            tier.put("typeValue", type).put("appId", u.appId);
            tier.put("leftCount", Math.max(0, tier.optInt("leftCount") - uses(u, id)));
            tier.put("orderStatus", tierStatus(u, id));
            out.put(tier);
        }
        return out;
    }

    private int uses(User u, String tierId) {
        Integer n = u.tierUses.get(tierId);
        return n == null ? 0 : n;
    }

    private boolean usedNewUserTier(User u) {
        JSONArray coinsTiers = catalog.withdrawTiers.optJSONArray("1");
        for (int i = 0; coinsTiers != null && i < coinsTiers.length(); i++) {
            JSONObject tier = coinsTiers.optJSONObject(i);
            if (tier.optInt("isNewUser") == 1 && uses(u, tier.optString("id")) > 0) {
                return true;
            }
        }
        return false;
    }

    /** The status of the user's latest order on a tier: 0 none, 1 under review, 2 paid. */
    private int tierStatus(User u, String tierId) {
        int status = 0;
        for (Order order : orders.values()) {
            if (order.appUserId.equals(u.appUserId) && order.tierId.equals(tierId)) {
                status = settle(order).status;
            }
        }
        return status;
    }

    private Order settle(Order order) {
        if (order.status == 1 && now() - order.applyTime >= catalog.payoutDelayMillis) {
            order.status = 2;
            order.finishedTime = order.applyTime + catalog.payoutDelayMillis;
        }
        return order;
    }

    /** The tier of one of the given types whose income (and gold, when given) match. */
    private JSONObject findTier(int[] types, String income, String gold) throws JSONException {
        for (int type : types) {
            JSONArray list = catalog.withdrawTiers.optJSONArray(String.valueOf(type));
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject tier = list.getJSONObject(i);
                if (sameAmount(tier.optString("income"), income)
                        && (gold == null || parseInt(tier.optString("gold")) == parseInt(gold))) {
                    return copy(tier).put("typeValue", type);
                }
            }
        }
        return null;
    }

    private Object withdraw(String api, JSONObject p, User u) throws JSONException, ApiError {
        switch (api) {
            case "getPayWithdrawDetails": {
                Order order = orders.get(p.optString("orderId"));
                if (order == null) {
                    throw new ApiError(100021, "订单不存在");
                }
                return orderJson(settle(order));
            }
            case "getWithdrawList": {
                List<Order> mine = new ArrayList<>();
                for (Order order : orders.values()) {
                    if (order.appUserId.equals(need(u).appUserId)) {
                        mine.add(0, settle(order));
                    }
                }
                int page = Math.max(1, p.optInt("current", 1));
                JSONArray out = new JSONArray();
                for (int i = (page - 1) * 10; i < mine.size() && i < page * 10; i++) {
                    out.put(orderJson(mine.get(i)));
                }
                if (out.length() == 0) {
                    throw new ApiError(100015, "暂无提现记录");
                }
                return out;
            }
            case "getWithdrawWidgetsConfig": {
                int paid = 0;
                for (Order order : orders.values()) {
                    paid += settle(order).status == 2 ? 1 : 0;
                }
                JSONArray coinsTiers = tiers(1, need(u));
                JSONObject target = coinsTiers.length() > 0 ? coinsTiers.getJSONObject(coinsTiers.length() - 1) : new JSONObject();
                for (int i = 0; i < coinsTiers.length(); i++) {
                    if (parseInt(coinsTiers.getJSONObject(i).optString("gold")) > u.gold) {
                        target = coinsTiers.getJSONObject(i);
                        break;
                    }
                }
                return new JSONObject().put("totalWithdrawCount", paid).put("withdrawConfigBo", target)
                        .put("redpacketInfoBo", userInfo(u));
            }
            case "getCpaConfig": {
                // Only the income travels here: it passes when any tier of that income would.
                ApiError refusal = null;
                for (int type : new int[]{1, 3, 2}) {
                    JSONObject tier = findTier(new int[]{type}, p.optString("amount"), null);
                    if (tier != null) {
                        try {
                            checkApply(tier, need(u));
                            return new JSONObject().put("income", tier.optString("income"));
                        } catch (ApiError e) {
                            refusal = refusal == null ? e : refusal;
                        }
                    }
                }
                if (refusal == null) {
                    checkApply(null, need(u));
                }
                throw refusal;
            }
            case "doWithdrawApply": {
                JSONObject tier = findTier(new int[]{1, 3, 2}, p.optString("inValue"), p.optString("gvalue"));
                checkApply(tier, need(u));
                int type = tier.optInt("typeValue");
                BigDecimal income = new BigDecimal(tier.optString("income"));
                if (type == 2) {
                    if (u.redPacket.compareTo(income) < 0) {
                        throw new ApiError(10040, "余额不足");
                    }
                    u.redPacket = u.redPacket.subtract(income);
                } else {
                    u.gold -= parseInt(tier.optString("gold"));
                }
                return orderJson(newOrder(u, tier));
            }
            default: {
                // doWithdrawApplyByThere: the withdraw2 tiers, paid from the card or red-packet balance.
                JSONObject tier = findTier(new int[]{4, 5, 6}, p.optString("income"), null);
                checkApply(tier, need(u));
                BigDecimal income = new BigDecimal(tier.optString("income"));
                boolean card = tier.optInt("typeValue") == 5;
                if ((card ? u.cost : u.balance).compareTo(income) < 0) {
                    throw new ApiError(10040, "余额不足");
                }
                if (card) {
                    u.cost = u.cost.subtract(income);
                } else {
                    u.balance = u.balance.subtract(income);
                }
                return orderJson(newOrder(u, tier));
            }
        }
    }

    /** The rules an application must pass, in the order the client shows them. */
    private void checkApply(JSONObject tier, User u) throws ApiError {
        if (tier == null) {
            throw new ApiError(100100, "该提现档位已下架");
        }
        if (u.unionId.isEmpty()) {
            throw new ApiError(100004, "请先绑定微信");
        }
        if (u.riskBlocked) {
            throw new ApiError(100017, "账号异常，暂不能提现");
        }
        if (u.withdrawDay == today() && u.withdrawsToday >= catalog.dailyWithdrawLimit) {
            throw new ApiError(10010033, "今日提现次数已用完");
        }
        if (tier.optInt("leftCount") - uses(u, tier.optString("id")) <= 0) {
            throw new ApiError(100100, tier.optString("goneMessage", "该档位已提现"));
        }
        if (tier.optInt("withdrawDay") > u.totalCheckInDays) {
            throw new ApiError(100018, "签到" + tier.optInt("withdrawDay") + "天后可提现");
        }
        if (tier.optInt("conditionType") == 2) {
            Set<Long> days = u.activeDays.get("");
            if ((days == null ? 0 : days.size()) < tier.optInt("ctActiveDay")) {
                throw new ApiError(100019, "活跃" + tier.optInt("ctActiveDay") + "天后可提现");
            }
        }
        if (parseInt(tier.optString("gold")) > u.gold) {
            throw new ApiError(100015, "金币不足");
        }
    }

    private Order newOrder(User u, JSONObject tier) {
        Order order = new Order();
        order.orderId = "W" + (nextOrderId++);
        order.appUserId = u.appUserId;
        order.tierId = tier.optString("id");
        order.income = tier.optString("income");
        order.applyTime = now();
        orders.put(order.orderId, order);
        u.tierUses.put(order.tierId, uses(u, order.tierId) + 1);
        if (u.withdrawDay != today()) {
            u.withdrawDay = today();
            u.withdrawsToday = 0;
        }
        u.withdrawsToday++;
        return order;
    }

    private static JSONObject orderJson(Order order) throws JSONException {
        return new JSONObject().put("orderId", order.orderId).put("income", order.income)
                .put("applyTime", order.applyTime).put("finishedTime", order.finishedTime)
                .put("orderStatus", order.status).put("orderStatusName", order.status == 2 ? "已到账" : "审核中")
                .put("isPoll", 1).put("pollNum", 5);
    }

    // ---------------------------------------------------------------- red packets and cards

    private Object redPackets(String api, JSONObject p, User u) throws JSONException {
        switch (api) {
            case "getAdsRedpacketConfig":
                return copy(catalog.redPacketConfig).put("currentRedPacketSeq", u.redPacketSeq);
            case "doRedPacketAward": {
                BigDecimal amount;
                if (parseAmount(p.optString("awardValue")).signum() > 0) {
                    amount = parseAmount(p.optString("awardValue"));
                } else {
                    amount = BigDecimal.valueOf(catalog.redPacketFen[Math.min(u.redPacketSeq, catalog.redPacketFen.length - 1)], 2);
                }
                u.redPacket = u.redPacket.add(amount);
                u.current = amount;
                u.redPacketSeq++;
                return userInfo(u);
            }
            case "doRedPacketAwardByThere": {
                BigDecimal amount = new BigDecimal(catalog.balanceRewards[u.balanceSeq++ % catalog.balanceRewards.length]);
                u.balance = u.balance.add(amount);
                u.balanceSum = u.balanceSum.add(amount);
                u.current = amount;
                return userInfo(u);
            }
            case "doCostAward": {
                BigDecimal amount = new BigDecimal(catalog.cardRewards[u.cardSeq++ % catalog.cardRewards.length]);
                u.cost = u.cost.add(amount);
                u.current = amount;
                return userInfo(u);
            }
            default: {
                // getListPayCostConfig: claimed days 0, today's day 1 while unclaimed, later days 2.
                JSONArray out = new JSONArray();
                for (int i = 0; i < catalog.signInRewards.length; i++) {
                    int status = i < u.signInClaimed ? 0 : (i == u.signInClaimed && u.lastSignInDay != today() ? 1 : 2);
                    out.put(new JSONObject().put("id", "c" + (i + 1)).put("appId", u.appId).put("dayNum", i + 1)
                            .put("income", Double.parseDouble(catalog.signInRewards[i]))
                            .put("documents", "第" + (i + 1) + "天").put("status", status)
                            .put("statusName", status == 0 ? "已领取" : status == 1 ? "待领取" : "未到"));
                }
                return out;
            }
        }
    }

    // ---------------------------------------------------------------- lottery

    private void rollLotteryDay(User u) {
        if (u.lotteryDay != today()) {
            u.lotteryDay = today();
            u.freeDraws = catalog.dailyFreeDraws;
            u.addedToday = 0;
            u.addedLeft = 0;
        }
    }

    private Object lottery(String api, JSONObject p, User u) throws JSONException, ApiError {
        JSONObject activity = catalog.lotteryActivity;
        int limit = activity.optInt("addCountLimit");
        switch (api) {
            case "getConfig":
                return copy(activity).put("appId", p.optString("appId"));
            case "getPrizeConfig":
                return catalog.lotteryPrizes;
            case "getPrizeMsgList":
                return new JSONArray(prizeMessages);
            case "getProgress":
                return new JSONObject().put("curProgressValue", need(u).progress)
                        .put("targetProgressValue", activity.optInt("finishValue"));
            case "getCheckInConfig":
                return checkInConfig(need(u));
            case "doCheckIn": {
                JSONObject config = checkInConfig(need(u));
                if (config.optBoolean("toadyIsCheckIn")) {
                    throw new ApiError(100016, "今日已签到");
                }
                u.progress += catalog.checkInFragments[u.lotteryCheckIns % 7];
                u.lotteryCheckIns++;
                u.lastLotteryCheckInDay = today();
                return new JSONObject().put("curProgressValue", u.progress);
            }
            default:
                break;
        }
        rollLotteryDay(need(u));
        if ("addChange".equals(api)) {
            if (u.addedToday >= limit) {
                throw new ApiError(100030, "今日增加抽奖次数已用完");
            }
            u.addedToday++;
            u.addedLeft++;
        } else if ("doDraw".equals(api)) {
            if (u.freeDraws + u.addedLeft <= 0) {
                throw new ApiError(100031, "抽奖次数不足");
            }
            if (u.freeDraws > 0 && !(p.optBoolean("adDraw") && u.addedLeft > 0)) {
                u.freeDraws--;
            } else {
                u.addedLeft--;
            }
            JSONObject prize = catalog.lotteryPrizes.getJSONObject(random.nextInt(catalog.lotteryPrizes.length()));
            if (prize.optInt("type") != 2) {
                if (prize.optInt("targetType") == 1) {
                    u.gold += prize.optInt("value");
                } else if (prize.optInt("targetType") == 2) {
                    u.progress += prize.optInt("value");
                }
                String name = u.nickname.isEmpty() ? "用户" + u.sysUserId : u.nickname;
                prizeMessages.add(0, name + "抽中了" + prize.optString("name"));
                if (prizeMessages.size() > 20) {
                    prizeMessages.remove(20);
                }
            }
            return new JSONObject().put("prizeConfigId", prize.optInt("id")).put("prizeName", prize.optString("name"));
        } else if (!"getChangeCount".equals(api)) {
            throw new ApiError(404, "unknown api: draw/" + api);
        }
        return new JSONObject().put("curTotalCount", u.freeDraws + u.addedLeft).put("limitCount", limit)
                .put("restLimitCount", limit - u.addedToday);
    }

    /** Seven days a round; a finished round starts again on the next day. */
    private JSONObject checkInConfig(User u) throws JSONException {
        boolean today = u.lastLotteryCheckInDay == today();
        if (!today && u.lotteryCheckIns >= 7) {
            u.lotteryCheckIns = 0;
        }
        JSONArray days = new JSONArray();
        for (int day = 1; day <= 7; day++) {
            days.put(new JSONObject().put("id", day).put("day", day).put("isCheckIn", day <= u.lotteryCheckIns)
                    .put("drawPrizeConfig", new JSONObject().put("id", 100 + day).put("name", "碎片").put("type", 1)
                            .put("targetType", 2).put("value", catalog.checkInFragments[day - 1]).put("picUrl", "")));
        }
        return new JSONObject().put("toadyIsCheckIn", today).put("checkInConfigList", days);
    }

    // ---------------------------------------------------------------- helpers

    private static int parseInt(String text) {
        try {
            return new BigDecimal(text.trim()).intValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static BigDecimal parseAmount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    private static boolean sameAmount(String a, String b) {
        return parseAmount(a).compareTo(parseAmount(b)) == 0 && !b.trim().isEmpty();
    }
}
