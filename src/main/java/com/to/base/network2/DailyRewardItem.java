/*
 * Holds one day's reward entry, parsed from a JSON object by fromJson. setStatus is the only
 * setter, so status is the one value callers can change after parsing.
 */
package com.to.base.network2;

import org.json.JSONObject;

public class DailyRewardItem {
    private double income;
    private String id;
    private String documents;
    private String statusName;
    private int dayNum;
    private String appId;
    private int status;

    public double getIncome() {
        return income;
    }

    public String getId() {
        return id;
    }

    public String getDocuments() {
        return documents;
    }

    public String getStatusName() {
        return statusName;
    }

    public int getStatus() {
        return status;
    }

    public int getDayNum() {
        return dayNum;
    }

    public String getAppId() {
        return appId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Null input gives null. Missing keys fall back to "" from optString and 0 from optInt, but a
     * missing "income" gives NaN from optDouble. For example, {"dayNum":2} yields dayNum 2, status
     * 0 and income NaN.
     */
    public static DailyRewardItem fromJson(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        DailyRewardItem item = new DailyRewardItem();
        item.appId = obj.optString("appId");
        item.dayNum = obj.optInt("dayNum");
        item.documents = obj.optString("documents");
        item.id = obj.optString("id");
        item.income = obj.optDouble("income");
        item.status = obj.optInt("status");
        item.statusName = obj.optString("statusName");
        return item;
    }
}
