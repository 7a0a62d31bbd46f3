package com.to.base.network2;

import org.json.JSONObject;

/**
 * One day of the lottery check-in: its config id, its day number, whether it was checked in, and
 * its prize.
 */
public class LotteryCheckInDay {
    private int id;
    private int day;
    private boolean checked;
    private LotteryPrizeConfigBean drawPrizeConfig;

    public int getId() {
        return id;
    }

    public int getDay() {
        return day;
    }

    public boolean isChecked() {
        return checked;
    }

    public LotteryPrizeConfigBean getDrawPrizeConfig() {
        return drawPrizeConfig;
    }

    /**
     * Returns null for a null object.
     */
    public static LotteryCheckInDay fromJsonObject(JSONObject object) {
        if (object == null) {
            return null;
        }
        LotteryCheckInDay day = new LotteryCheckInDay();
        day.id = object.optInt("id");
        day.day = object.optInt("day");
        day.checked = object.optBoolean("isCheckIn");
        day.drawPrizeConfig = LotteryPrizeConfigBean.fromJson(object.optJSONObject("drawPrizeConfig"));
        return day;
    }
}
