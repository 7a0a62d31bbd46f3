/*
 * Reports page views and element clicks to the Sensors tracker: each method fills a JSONObject
 * with AppSaPage titles and labels under PageParams keys and sends it as an ELEMENT_CLICK or
 * PAGE_EXPOSURE event.
 */
package com.lanlevio.cleaner.function.statistic;

import com.lib.sensors.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PageTracker {

    /**
     * 元素点击的上报
     *
     * @param appSaPage    页面
     * @param elementTitle 元素的名称
     */
    public static void trackElementClick(AppSaPage appSaPage, String elementTitle) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The element position is the page's title, so a click on CLEAN_TAB sends CLEAN_TAB's
            // title as element_position.
            jsonObject.put(PageParams.ELEMENT_POSITION, appSaPage.getPageTitle());
            jsonObject.put(PageParams.ELEMENT_TITLE, elementTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent(EventNames.ELEMENT_CLICK, jsonObject);
    }

    /**
     * 页面曝光
     *
     * @param appSaPage 页面
     */
    public static void trackPageExposure(AppSaPage appSaPage) {
        trackPageExposureFrom(appSaPage, null);
    }

    /**
     * 页面曝光
     *
     * @param appSaPage 页面
     * @param fromPage  从哪个页面进来（另外一个页面）
     */
    public static void trackPageExposureFrom(AppSaPage appSaPage, AppSaPage fromPage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PageParams.PAGE_ID, appSaPage.getPageTitle());
            // page_id and page_title carry the same title string, so the two fields always match
            // for a given page.
            jsonObject.put(PageParams.PAGE_TITLE, appSaPage.getPageTitle());
            // A null fromPage, as trackPageExposure passes, omits aheadpage_title entirely rather
            // than sending it empty.
            if (fromPage != null) {
                jsonObject.put(PageParams.AHEAD_PAGE_TITLE, fromPage.getPageTitle());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().trackEvent(EventNames.PAGE_EXPOSURE, jsonObject);
    }

}
