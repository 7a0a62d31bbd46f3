/*
 * Holds one withdrawal option, built by fromJson from a parsed JSONObject and made Serializable
 * rather than Parcelable. fromJson reads only through opt accessors, so it never throws: missing
 * keys give 0 or empty text, and only a null argument yields null. The public constants name the
 * integer codes held in typeValue, conditionType and userApplyType. isUserApplyTypeLimit derives
 * from userApplyType whether applications are limited.
 */
package com.to.base.network2;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 提现面值配置
 */
public class WithdrawConfigBean implements Serializable {

    /**
     * These are the userApplyType codes. isUserApplyTypeLimit compares against the literals 1 and
     * 2, which equal APPLY_TYPE_DAY and APPLY_TYPE_ALL, so keep them in step.
     */
    public static final int APPLY_TYPE_ALL = 2;
    public static final int APPLY_TYPE_DAY = 1;
    public static final int APPLY_TYPE_NONE = 0;
    /**
     * These are the conditionType codes that fromJson reads into that field.
     */
    public static final int CONDITION_TYPE_ACTIVE = 2;
    public static final int CONDITION_TYPE_LEVEL = 1;
    public static final int CONDITION_TYPE_NONE = 0;

    /**
     * These are the codes typeValue may hold. fromJson stores whatever integer arrives without
     * checking it against these constants.
     */
    public static final int TYPE_COINS = 1;
    public static final int TYPE_CASH = 2;
    public static final int TYPE_CHECK_IN = 3;
    public static final int TYPE_RED_PACKET = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    private String adIcon;//激励视频图标
    private String adId;//激励视频Id
    private int adIsWatchFirst;//是否需要首次观看激励视频
    private String appId;//appId
    private int applyCount;//签到累计天数
    private String gold;//兑换金额
    private String goneMessage;
    private String id;//该提现类型Id
    private String income;//该提现类型面值
    private int isNewUser;//是否新用户
    private String typeName;//该提现类型名称
    private int typeValue;//类型，见 TYPE_* 常量
    private int leftCount;
    private int withdrawDay; //使用时间天数
    private int userLevel;//用户等级
    private int loginDay; //登录天数
    private int orderStatus;//提现结果状态
    private String orderStatusName;//提现结果状态描述
    private String goneResetMessage;//关闭状态时 的提示.
    private int conditionType; //条件类型  0 无 1 等级  2 累计活跃天数
    private int ctActiveDay; //连续活跃天数
    private String ctEventName;//累加事件名称
    private int ctFinishValue;//要求完成值
    private String cornerUrl;//右上角图标链接
    private int userApplyType;//用户申请次数限制类型 0-无限制次数 1-天数限制 2-全周期限制
    private int userApplyDay;//用户申请次数限制：申请天数限制
    private int userApplyCount;//用户申请次数限制：累计申请次数
    private int userApplyRestCount;//用户申请次数限制：剩余申请次数

    /**
     * Returns null only for a null argument and never throws, because every read is an opt call. A
     * missing int becomes 0 and a missing string becomes empty text.
     */
    public static WithdrawConfigBean fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        WithdrawConfigBean bean = new WithdrawConfigBean();
        bean.setAdIcon(json.optString("adIcon"));
        bean.setAdId(json.optString("adId"));
        // adIsWatchFirst and isNewUser are kept as raw ints. A JSON boolean here reads as 0,
        // because optInt does not coerce booleans.
        bean.setAdIsWatchFirst(json.optInt("adIsWatchFirst"));
        bean.setAppId(json.optString("appId"));
        bean.setApplyCount(json.optInt("applyCount"));
        bean.setGold(json.optString("gold"));
        bean.setGoneMessage(json.optString("goneMessage"));
        // id, gold and income are read as strings, so a JSON number such as 12 arrives as "12".
        bean.setId(json.optString("id"));
        bean.setIncome(json.optString("income"));
        bean.setIsNewUser(json.optInt("isNewUser"));
        bean.setTypeName(json.optString("typeName"));
        bean.setTypeValue(json.optInt("typeValue"));
        bean.setLeftCount(json.optInt("leftCount"));
        bean.setWithdrawDay(json.optInt("withdrawDay"));
        // The JSON key for this field is grade, not userLevel.
        bean.setUserLevel(json.optInt("grade"));
        // From this line on, fields are set directly. They have getters but no setters, so outside
        // this class only fromJson fills them.
        bean.loginDay = json.optInt("loginDay");
        bean.orderStatus = json.optInt("orderStatus");
        bean.orderStatusName = json.optString("orderStatusName");
        bean.goneResetMessage = json.optString("goneResetMessage");
        bean.conditionType = json.optInt("conditionType");
        bean.ctActiveDay = json.optInt("ctActiveDay");
        bean.ctEventName = json.optString("ctEventName");
        bean.ctFinishValue = json.optInt("ctFinishValue");
        bean.cornerUrl = json.optString("cornerUrl");
        bean.userApplyType = json.optInt("userApplyType");
        bean.userApplyDay = json.optInt("userApplyDay");
        bean.userApplyCount = json.optInt("userApplyCount");
        bean.userApplyRestCount = json.optInt("userApplyRestCount");
        return bean;
    }

    public int getConditionType() {
        return conditionType;
    }

    public int getCtActiveDay() {
        return ctActiveDay;
    }

    public String getCtEventName() {
        return ctEventName;
    }

    public int getCtFinishValue() {
        return ctFinishValue;
    }

    public int getLoginDay() {
        return loginDay;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getGoneResetMessage() {
        return goneResetMessage;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdIsWatchFirst() {
        return adIsWatchFirst;
    }

    public void setAdIsWatchFirst(int adIsWatchFirst) {
        this.adIsWatchFirst = adIsWatchFirst;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGoneMessage() {
        return goneMessage;
    }

    public void setGoneMessage(String goneMessage) {
        this.goneMessage = goneMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getWithdrawDay() {
        return withdrawDay;
    }

    public void setWithdrawDay(int withdrawDay) {
        this.withdrawDay = withdrawDay;
    }

    public String getCornerUrl() {
        return cornerUrl;
    }

    public int getUserApplyType() {
        return userApplyType;
    }

    public int getUserApplyDay() {
        return userApplyDay;
    }

    public int getUserApplyCount() {
        return userApplyCount;
    }

    public int getUserApplyRestCount() {
        return userApplyRestCount;
    }

    public boolean isUserApplyTypeLimit() {
        // True only for 1 and 2. Code 0 and any other code, such as 3, count as unlimited.
        return userApplyType == 1 || userApplyType == 2; // userApplyType 0-无限制次数 1-天数限制 2-全周期限制
    }
}
