/*
 * Parses one withdraw order from a JSON text or from an already parsed object. fromJson only turns
 * the text into an object and hands it to fromJsonObject, which fills every field. Status 2 is the
 * only status with a named constant, and isOrderSuccessful compares against it.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One withdraw order. Status 1 is under review and 2 is paid out; times are in milliseconds.
 */
public class WithdrawOrder {
    public static final int STATUS_PAID = 2;

    private String orderId;
    /**
     * The amount is kept as text; a numeric JSON value such as 1.5 is read by optString as "1.5".
     */
    private String income;
    private long applyTime;
    private long finishedTime;
    private int orderStatus;
    private String orderStatusName;

    public String getOrderId() {
        return orderId;
    }

    public String getIncome() {
        return income;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public long getFinishedTime() {
        return finishedTime;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public boolean isOrderSuccessful() {
        // Any status other than 2, including 1 (under review), counts as not successful.
        return orderStatus == STATUS_PAID;
    }

    /**
     * Returns null for empty or malformed input.
     */
    public static WithdrawOrder fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return fromJsonObject(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null object.
     */
    public static WithdrawOrder fromJsonObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        WithdrawOrder order = new WithdrawOrder();
        order.orderId = object.optString("orderId");
        order.income = object.optString("income");
        order.applyTime = object.optLong("applyTime");
        order.finishedTime = object.optLong("finishedTime");
        // A missing or non-numeric status reads as 0, which is neither under review nor paid, so
        // isOrderSuccessful returns false.
        order.orderStatus = object.optInt("orderStatus");
        order.orderStatusName = object.optString("orderStatusName");
        return order;
    }
}
