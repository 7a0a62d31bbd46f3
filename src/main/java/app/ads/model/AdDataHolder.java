package app.ads.model;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.common.catch$instanceof;

/**
 * One loaded ad of an ad network, as the mediation keeps it (the network adapter): where it shows
 * (the current Activity, the scenario) and its tracking record and ad source.
 */
public abstract class AdDataHolder {
    protected Context context;
    protected String scenario;
    protected catch$instanceof trackingInfo;
    protected AdSourceInfo unitGroupInfo;

    /** Shows the ad in this Activity from now on. */
    public void refreshActivityContext(Activity activity) {
        this.context = activity;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public catch$instanceof getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(catch$instanceof trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public AdSourceInfo getmUnitgroupInfo() {
        return unitGroupInfo;
    }

    /** Releases the ad. */
    public void destory() {
        context = null;
    }
}
