/*
 * Holds a snapshot of a user's account (ids, balances kept as strings, check-in and login
 * counters, int flags and a cost value) and converts it to and from JSON. fromJson reads server
 * keys, several of which differ from the field names, such as "leftRedpacket" and
 * "isTodayChekcin". toJsonString writes those same keys back, so fromJson can read its output
 * again. The setters let callers update a parsed instance before it is serialized.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 *
 */
public class UserInfo {
    /**
     * Filled by fromJson from the server's user JSON. Missing string fields become empty strings,
     * missing ints become 0, and a missing leftCost becomes 0.
     */
    private String sysUserId;
    /**
     * Balances are kept as the server's text and never parsed here, so their decimal formatting
     * passes through unchanged.
     */
    private String leftRedPacket;
    private String leftGold;
    /**
     * Flags are ints read with optInt, so a JSON boolean reads as 0, while the string "1" reads as
     * 1.
     */
    private int newUserRedPacketFlag;
    private int newUserWithdrawFlag;
    private String currentRedPacket;
    private int continuousCheckinDays;
    /**
     * An int flag, not a boolean; it is read from and written to the key "isTodayChekcin".
     */
    private int todayCheckedIn;
    private int totalCheckinDays;
    private String appId;
    private String appUserId;
    private int totalLoginDays;
    /**
     * Read by fromJson but never written by toJsonString, so fromJson(toJsonString()) leaves it at
     * 0.
     */
    private int currentRedPacketSeq;
    private double leftCost;
    private String newLeftRedPacket;
    private String newSumRedPacket;

    public void setLeftRedPacket(String leftRedPacket) {
        this.leftRedPacket = leftRedPacket;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public int getTotalLoginDays() {
        return totalLoginDays;
    }

    public void setLeftGold(String leftGold) {
        this.leftGold = leftGold;
    }

    public void setNewUserRedPacketFlag(int newUserRedPacketFlag) {
        this.newUserRedPacketFlag = newUserRedPacketFlag;
    }

    public int getNewUserWithdrawFlag() {
        return newUserWithdrawFlag;
    }

    public String getNewLeftRedPacket() {
        return newLeftRedPacket;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public double getLeftCost() {
        return leftCost;
    }

    public String getNewSumRedPacket() {
        return newSumRedPacket;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public String getLeftRedPacket() {
        return leftRedPacket;
    }

    public String getLeftGold() {
        return leftGold;
    }

    /**
     * Writes the same keys fromJson reads, apart from currentRedPacketSeq. A null string field is
     * left out, because JSONObject.put with a null value removes the key, and reading the output
     * back gives "" for it.
     */
    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appId", appId);
            jsonObject.put("appUserId", appUserId);
            jsonObject.put("sysUserId", sysUserId);
            jsonObject.put("leftRedpacket", leftRedPacket);
            jsonObject.put("leftGold", leftGold);
            jsonObject.put("isNewUserRedPacket", newUserRedPacketFlag);
            jsonObject.put("currentRedpacket", currentRedPacket);
            jsonObject.put("continuousChekcinDays", continuousCheckinDays);
            jsonObject.put("isTodayChekcin", todayCheckedIn);
            jsonObject.put("isNewUserWithdraw", newUserWithdrawFlag);
            jsonObject.put("totalCheckinDays", totalCheckinDays);
            // put rejects NaN and infinite doubles with JSONException, so a
            // NaN or infinite leftCost makes this method return null.
            jsonObject.put("leftCost", leftCost);
            jsonObject.put("newLeftRedpacket", newLeftRedPacket);
            jsonObject.put("newSumRedpacket", newSumRedPacket);
            jsonObject.put("totalLoginDays", totalLoginDays);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAppId() {
        return appId;
    }

    public int getTotalCheckinDays() {
        return totalCheckinDays;
    }

    public int getTodayCheckedIn() {
        return todayCheckedIn;
    }

    /**
     * Empty input gives null, and so does malformed JSON or a root that is not an object, since
     * the constructor throws JSONException. For example, {"leftGold":"1.5"} gives leftGold "1.5",
     * appId "" and totalLoginDays 0.
     */
    public static UserInfo fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            UserInfo userInfo = new UserInfo();
            JSONObject jsonObject = new JSONObject(str);
            userInfo.setAppId(jsonObject.optString("appId"));
            userInfo.setAppUserId(jsonObject.optString("appUserId"));
            userInfo.setLeftRedPacket(jsonObject.optString("leftRedpacket"));
            userInfo.setLeftGold(jsonObject.optString("leftGold"));
            userInfo.setSysUserId(jsonObject.optString("sysUserId"));
            userInfo.setNewUserRedPacketFlag(jsonObject.optInt("isNewUserRedPacket"));
            userInfo.setCurrentRedPacket(jsonObject.optString("currentRedpacket"));
            userInfo.setContinuousCheckinDays(jsonObject.optInt("continuousChekcinDays"));
            userInfo.setTodayCheckedIn(jsonObject.optInt("isTodayChekcin"));
            userInfo.setNewUserWithdrawFlag(jsonObject.optInt("isNewUserWithdraw"));
            userInfo.setTotalCheckinDays(jsonObject.optInt("totalCheckinDays"));
            userInfo.setCurrentRedPacketSeq(jsonObject.optInt("currentRedPacketSeq"));
            // optDouble gives 0 when "leftCost" is missing or not numeric.
            userInfo.leftCost = jsonObject.optDouble("leftCost", 0);
            // leftCost, newLeftRedPacket, newSumRedPacket and totalLoginDays have no setters, so
            // fromJson assigns them directly and they are read-only outside this class.
            userInfo.newLeftRedPacket = jsonObject.optString("newLeftRedpacket");
            userInfo.newSumRedPacket = jsonObject.optString("newSumRedpacket");
            userInfo.totalLoginDays = jsonObject.optInt("totalLoginDays");
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getCurrentRedPacket() {
        return currentRedPacket;
    }

    public void setNewUserWithdrawFlag(int newUserWithdrawFlag) {
        this.newUserWithdrawFlag = newUserWithdrawFlag;
    }

    public void setCurrentRedPacket(String currentRedPacket) {
        this.currentRedPacket = currentRedPacket;
    }

    public int getNewUserRedPacketFlag() {
        return newUserRedPacketFlag;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTodayCheckedIn(int todayCheckedIn) {
        this.todayCheckedIn = todayCheckedIn;
    }

    public int getCurrentRedPacketSeq() {
        return currentRedPacketSeq;
    }

    public int getContinuousCheckinDays() {
        return continuousCheckinDays;
    }

    public void setTotalCheckinDays(int totalCheckinDays) {
        this.totalCheckinDays = totalCheckinDays;
    }

    public void setCurrentRedPacketSeq(int currentRedPacketSeq) {
        this.currentRedPacketSeq = currentRedPacketSeq;
    }

    public void setContinuousCheckinDays(int continuousCheckinDays) {
        this.continuousCheckinDays = continuousCheckinDays;
    }
}
