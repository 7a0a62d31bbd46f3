/*
 * Holds one prize entry. fromJson builds it from an already-parsed JSONObject, and it travels
 * between components as a Parcelable whose constructor and writeToParcel share one field order.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LotteryPrizeConfigBean implements Parcelable {
    private int activityId;//转盘活动id
    private int id;
    private String name; //奖品名称
    private String picUrl;//图片地址
    private int targetType; //目标卡片type
    private int type; //奖品类型
    private double value; //对应type类型的金额

    public LotteryPrizeConfigBean() {
    }

    /**
     * Reads activityId, id, name, picUrl, targetType, type and value in that order, the same order
     * writeToParcel uses, so change both together.
     */
    protected LotteryPrizeConfigBean(Parcel in) {
        activityId = in.readInt();
        id = in.readInt();
        name = in.readString();
        picUrl = in.readString();
        targetType = in.readInt();
        type = in.readInt();
        value = in.readDouble();
    }

    public static final Creator<LotteryPrizeConfigBean> CREATOR = new Creator<LotteryPrizeConfigBean>() {
        @Override
        public LotteryPrizeConfigBean createFromParcel(Parcel in) {
            return new LotteryPrizeConfigBean(in);
        }

        @Override
        public LotteryPrizeConfigBean[] newArray(int size) {
            return new LotteryPrizeConfigBean[size];
        }
    };

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    /**
     * Takes an int, which widens into the double field. A fractional amount such as 0.5 can
     * therefore reach value only through fromJson or a parcel.
     */
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(activityId);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(picUrl);
        dest.writeInt(targetType);
        dest.writeInt(type);
        dest.writeDouble(value);
    }

    /**
     * Returns null only for a null argument. It never throws, because every read is an opt call
     * that gives 0 or empty text for a missing key.
     */
    public static LotteryPrizeConfigBean fromJson(JSONObject jsonBean) {
        if (jsonBean == null) {
            return null;
        }
        LotteryPrizeConfigBean bean = new LotteryPrizeConfigBean();
        bean.activityId = jsonBean.optInt("activityId");
        bean.id = jsonBean.optInt("id");
        bean.name = jsonBean.optString("name");
        bean.picUrl = jsonBean.optString("picUrl");
        bean.targetType = jsonBean.optInt("targetType");
        bean.type = jsonBean.optInt("type");
        // optDouble falls back to NaN, not 0, so a missing or non-numeric value leaves NaN. A
        // numeric string such as "1.5" becomes 1.5.
        bean.value = jsonBean.optDouble("value");
        return bean;
    }
}
