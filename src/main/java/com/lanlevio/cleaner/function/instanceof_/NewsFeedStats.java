package com.lanlevio.cleaner.function.instanceof_;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lanlevio.cleaner.function.statistic.EventBuilder;

/**
 * Reports the news feed's requests, shows and clicks, split into news cards and the feed's own ad
 * items, by scene ("main_tab", "locker", a result page).
 */
public class NewsFeedStats {

    public static boolean isAdData(IBasicCPUData data) {
        return "ad".equalsIgnoreCase(data.getType());
    }

    public static void reportNewsFeedsRequest(String scene) {
        report("news_feeds_request", scene);
    }

    public static void reportNewsFeedsShow(String scene) {
        report("news_feeds_show", scene);
    }

    public static void reportNewsCardShow(String scene) {
        report("news_card_show", scene);
    }

    public static void reportNewsCardClick(String scene) {
        report("news_card_click", scene);
    }

    public static void reportNewsFeedsAdShow(String scene) {
        report("news_feeds_ad_show", scene);
    }

    public static void reportNewsFeedsAdClick(String scene) {
        report("news_feeds_ad_click", scene);
    }

    private static void report(String event, String scene) {
        EventBuilder.of(event).addParam("scene", String.valueOf(scene)).send();
    }
}
