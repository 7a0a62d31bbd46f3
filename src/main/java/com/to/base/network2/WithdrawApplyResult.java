/*
 * Holds the outcome of a withdrawal request. fromJson parses it from JSON text, and it travels
 * between components as a Parcelable. The JSON key isPoll fills the poll field, and isPolled
 * reports true only when poll is exactly 1.
 */
package com.to.base.network2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawApplyResult implements Parcelable{
    private int poll;//是否排队 0:不排队, 1:排队
    private String orderId; //提现订单ID
    private int pollNum;    //我的排队人数。
    private String income;   //申请金额
    private long applyTime;//申请时间
    private int orderStatus; //订单状态
    private String orderStatusName;

    /**
     * Reads fields in the same order writeToParcel writes them: poll, orderId, pollNum, income,
     * applyTime, orderStatus, orderStatusName.
     */
    protected WithdrawApplyResult(Parcel in) {
        poll = in.readInt();
        orderId = in.readString();
        pollNum = in.readInt();
        income = in.readString();
        applyTime = in.readLong();
        orderStatus = in.readInt();
        orderStatusName = in.readString();
    }

    public static final Creator<WithdrawApplyResult> CREATOR = new Creator<WithdrawApplyResult>() {
        @Override
        public WithdrawApplyResult createFromParcel(Parcel in) {
            return new WithdrawApplyResult(in);
        }

        @Override
        public WithdrawApplyResult[] newArray(int size) {
            return new WithdrawApplyResult[size];
        }
    };

    public WithdrawApplyResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for null or empty text. It also returns null, after printing the stack trace,
     * for text that is not a JSON object. Missing keys give 0 or empty text.
     */
    public static WithdrawApplyResult fromJson(String inString) {
        if (TextUtils.isEmpty(inString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(inString);
            WithdrawApplyResult withdrawApplyResult = new WithdrawApplyResult();
            // The key is isPoll, not poll. optInt coerces only numbers and numeric strings, so
            // {"isPoll":true} gives 0 and isPolled returns false, while "1" gives 1 and isPolled
            // returns true.
            withdrawApplyResult.setPoll(jsonObject.optInt("isPoll"));
            withdrawApplyResult.setOrderId(jsonObject.optString("orderId"));
            withdrawApplyResult.setPollNum(jsonObject.optInt("pollNum"));
            withdrawApplyResult.setIncome(jsonObject.optString("income"));
            // optLong keeps values above the int range intact.
            withdrawApplyResult.setApplyTime(jsonObject.optLong("applyTime"));
            withdrawApplyResult.setOrderStatus(jsonObject.optInt("orderStatus"));
            withdrawApplyResult.setOrderStatusName(jsonObject.optString("orderStatusName"));
            return withdrawApplyResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //是否排队
    public boolean isPolled() {
        // Any other value, such as 2 or the 0 from a missing key, gives false.
        return poll == 1;
    }

    public void setPoll(int poll) {
        this.poll = poll;
    }

    //我的提现订单的ID
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    //排队人数
    public int getPollNum() {
        return pollNum;
    }

    public void setPollNum(int pollNum) {
        this.pollNum = pollNum;
    }

    //申请时间
    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    //申请金额
    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    //订单状态
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    //订单状态文本描述
    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    /**
     * The order here must stay the same as in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(poll);
        dest.writeString(orderId);
        dest.writeInt(pollNum);
        dest.writeString(income);
        dest.writeLong(applyTime);
        dest.writeInt(orderStatus);
        dest.writeString(orderStatusName);
    }
}
