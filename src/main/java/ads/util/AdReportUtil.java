/*
 * Both reporting entry points return early for null input or for ad source "22", and otherwise
 * perform no further steps.
 */
package ads.util;

import android.view.ViewGroup;

import app.ad.AdTraceInfo;

public class AdReportUtil {

    public static void reportBannerView(String key, AdTraceInfo adInfo, ViewGroup adView) {
        if (adInfo == null || adView == null) {
            return;
        }
        // The string literal is the receiver of equals, so a null ad source does not match and
        // does not throw.
        if ("22".equals(adInfo.getAdSource())) {
            return;
        }
    }

    public static void reportBannerEvent(String key, AdTraceInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if ("22".equals(adInfo.getAdSource())) {
            return;
        }
    }
}
