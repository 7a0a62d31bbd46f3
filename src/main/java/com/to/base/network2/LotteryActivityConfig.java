/*
 * Holds one activity's settings. fromJson fills them from JSON text, and the object travels
 * between Android components as a Parcelable. fromJson reads every field with opt accessors, so
 * missing keys become 0, false or empty text rather than errors; only empty input or text that is
 * not a JSON object yields null. The Parcel constructor and writeToParcel handle the same fifteen
 * fields in the same order, which lets CREATOR rebuild an object with equal field values.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转盘活动配置
 */
public class LotteryActivityConfig implements Parcelable {
    private int id; //活动ID
    private String appId; //APP ID
    private String startTime; //活动开始时间
    private String endTime; //活动结束时间
    private boolean status; //活动状态 true：活动开启状态，false：活动关闭状态
    private int addCountLimit;
    private String title; //标题
    private String prizeName; //奖品名称
    private String prizePicUrl;     //奖品图片
    private String headerPicUrl; //头部图片地址
    private int finishValue; //累加器完成值
    private boolean abTest; //AB实验标记
    private String abTestStatus; //AB实验状态
    private String ruleUrl; //规则说明
    private String footerExplainDesc; //底部描述

    public LotteryActivityConfig() {

    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A field added to one
     * side and not the other shifts every later read.
     */
    protected LotteryActivityConfig(Parcel in) {
        id = in.readInt();
        appId = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // Each boolean takes one byte, and any nonzero byte reads as true.
        status = in.readByte() != 0;
        addCountLimit = in.readInt();
        title = in.readString();
        prizeName = in.readString();
        prizePicUrl = in.readString();
        headerPicUrl = in.readString();
        finishValue = in.readInt();
        abTest = in.readByte() != 0;
        abTestStatus = in.readString();
        ruleUrl = in.readString();
        footerExplainDesc = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. It passes the
     * Parcel to the protected constructor.
     */
    public static final Creator<LotteryActivityConfig> CREATOR = new Creator<LotteryActivityConfig>() {
        @Override
        public LotteryActivityConfig createFromParcel(Parcel in) {
            return new LotteryActivityConfig(in);
        }

        @Override
        public LotteryActivityConfig[] newArray(int size) {
            return new LotteryActivityConfig[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getAddCountLimit() {
        return addCountLimit;
    }

    public void setAddCountLimit(int addCountLimit) {
        this.addCountLimit = addCountLimit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizePicUrl() {
        return prizePicUrl;
    }

    public void setPrizePicUrl(String prizePicUrl) {
        this.prizePicUrl = prizePicUrl;
    }

    /**
     * headerPicUrl, ruleUrl and footerExplainDesc have getters but no setters. Outside code can
     * get these values only through fromJson or a parcel.
     */
    public String getHeaderPicUrl() {
        return headerPicUrl;
    }

    public int getFinishValue() {
        return finishValue;
    }

    public void setFinishValue(int finishValue) {
        this.finishValue = finishValue;
    }

    public boolean isAbTest() {
        return abTest;
    }

    public void setAbTest(boolean abTest) {
        this.abTest = abTest;
    }

    public String getAbTestStatus() {
        return abTestStatus;
    }

    public void setAbTestStatus(String abTestStatus) {
        this.abTestStatus = abTestStatus;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getFooterExplainDesc() {
        return footerExplainDesc;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(appId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // Written as 1 or 0 to match the != 0 test used when the Parcel constructor reads it back.
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeInt(addCountLimit);
        dest.writeString(title);
        dest.writeString(prizeName);
        dest.writeString(prizePicUrl);
        dest.writeString(headerPicUrl);
        dest.writeInt(finishValue);
        dest.writeByte((byte) (abTest ? 1 : 0));
        dest.writeString(abTestStatus);
        dest.writeString(ruleUrl);
        dest.writeString(footerExplainDesc);
    }

    /**
     * Returns null for null or empty text. It also returns null, after printing the stack trace,
     * for text that does not parse as a JSON object.
     */
    public static LotteryActivityConfig fromJson(String jsonBean) {
        if (TextUtils.isEmpty(jsonBean)) {
            return null;
        }
        try {
            LotteryActivityConfig bean = new LotteryActivityConfig();
            JSONObject json = new JSONObject(jsonBean);
            // opt reads never throw. For {"id":"7","status":true}, id becomes 7 because numeric
            // strings are coerced, status becomes true, title becomes empty text and finishValue
            // becomes 0.
            bean.id = json.optInt("id");
            bean.appId = json.optString("appId");
            bean.startTime = json.optString("startTime");
            bean.endTime = json.optString("endTime");
            bean.status = json.optBoolean("status");
            bean.addCountLimit = json.optInt("addCountLimit");
            bean.title = json.optString("title");
            bean.prizeName = json.optString("prizeName");
            bean.prizePicUrl = json.optString("prizePicUrl");
            bean.headerPicUrl = json.optString("headerPicUrl");
            bean.finishValue = json.optInt("finishValue");
            bean.abTest = json.optBoolean("abTest");
            bean.abTestStatus = json.optString("abTestStatus");
            bean.ruleUrl = json.optString("ruleUrl");
            bean.footerExplainDesc = json.optString("footerExplainDesc");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
