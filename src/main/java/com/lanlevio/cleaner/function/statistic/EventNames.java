/*
 * Event names passed to SensorsTracker.trackEvent; PageTracker uses ELEMENT_CLICK for clicks and
 * PAGE_EXPOSURE for page views.
 */
package com.lanlevio.cleaner.function.statistic;

public interface EventNames {
    /***元素的点击*/
    String ELEMENT_CLICK = "elementClick";
    /***页面曝光*/
    String PAGE_EXPOSURE = "pageExposure";
    String PROTECT_PROCESS = "protectProcess";
    String APP_LIMITS = "appLimits";
}
