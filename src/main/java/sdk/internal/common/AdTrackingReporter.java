package sdk.internal.common;

import android.util.Log;

import com.anythink.core.common.config.AdSourceSelector;
import com.anythink.core.common.config.h;

/**
 * Reports an offer ad's events (8: impression, 9: click) to the offer's tracking URL. The offer
 * server is not here: the report is written to the log.
 */
public final class AdTrackingReporter {

    private AdTrackingReporter() {
    }

    public static void report(int event, AdSourceSelector offer, AdTrackingInfo info) {
        Log.d("AdTrackingReporter", event + " " + (offer == null ? "" : offer.getTrackingUrl())
                + " " + (info == null ? "" : info.requestId));
    }

    /** The same for an offer renderer's offer, which carries no tracking URL. */
    public static void report(int event, h offer, AdTrackingInfo info) {
        report(event, (AdSourceSelector) null, info);
    }
}
