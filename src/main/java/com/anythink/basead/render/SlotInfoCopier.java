/*
 * Moves slot settings between an ad's info and its request config. mergeSlotInfo reconciles the
 * slot info they hold, and copyReportInfo writes ReportInfo values into a slot info.
 */
package com.anythink.basead.render;

import com.anythink.core.common.config.i;
import com.anythink.core.common.config.j;
import com.anythink.core.common.config.u;
import com.anythink.core.common.config.v;

public final class SlotInfoCopier {
    /**
     * Does nothing if either argument is null. The two a() calls pass a String and then an int, so
     * they are different overloads.
     */
    private static void copyReportInfo(v slotInfo, ReportInfo reportInfo) {
        if (slotInfo == null || reportInfo == null) {
            return;
        }
        slotInfo.l(reportInfo.this__5());
        slotInfo.m(reportInfo.short__4());
        slotInfo.a(reportInfo.double__4());
        slotInfo.g(reportInfo.implements__4());
        slotInfo.f(reportInfo.catch__4());
        slotInfo.a(reportInfo.int__4());
        slotInfo.e(reportInfo.import__4());
    }

    /**
     * Copies the request's slot info into the info the ad already holds, or hands it to the ad when it holds none.
     */
    public static void mergeSlotInfo(i adInfo, u adConfig) {
        j adBaseInfo;
        if (adInfo == null || adConfig == null || (adBaseInfo = adInfo.k) == null || !(adBaseInfo instanceof v)) {
            return;
        }
        // When the config has its own slot info, eight values from the ad's current one are copied
        // onto it and adInfo.k is set to the object x() returned. Otherwise the ad's v instance is
        // handed to the config.
        j slotInfo = adConfig.x();
        if (slotInfo != null) {
            slotInfo.l(adBaseInfo.n());
            slotInfo.m(adBaseInfo.o());
            slotInfo.g(adBaseInfo.i());
            slotInfo.a(adBaseInfo.h());
            slotInfo.h(adBaseInfo.j());
            slotInfo.f(adBaseInfo.g());
            slotInfo.a(adBaseInfo.d());
            slotInfo.e(adBaseInfo.f());
            adInfo.k = slotInfo;
            return;
        }
        adConfig.a((v) adInfo.k);
    }
}
