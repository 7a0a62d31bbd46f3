package sdk.internal.common;

import android.util.Log;

import com.anythink.core.common.config.AdSourceSelector;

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
}
