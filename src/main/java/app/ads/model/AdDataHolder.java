package app.ads.model;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.common.TrackingInfo;

import java.util.Map;

/**
 * One loaded ad of an ad network, as the mediation keeps it (the network adapter): where it shows
 * (the current Activity, the scenario) and its tracking record and ad source.
 */
public abstract class AdDataHolder {
    protected Context context;
    protected String scenario;
    protected TrackingInfo trackingInfo;
    protected AdSourceInfo unitGroupInfo;

    /** Shows the ad in this Activity from now on. */
    public void refreshActivityContext(Activity activity) {
        this.context = activity;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public AdSourceInfo getmUnitgroupInfo() {
        return unitGroupInfo;
    }

    /** The network's name. */
    public String getNetworkName() {
        return getClass().getSimpleName();
    }

    /** The network SDK's version; empty when unknown. */
    public String getNetworkSDKVersion() {
        return "";
    }

    /** Initialises the network SDK with the ad source's settings. */
    public void networkSDKInit(Context context, Map<String, Object> settings) {
        this.context = context;
    }

    /** The token a header bid of this network carries; null when the network does not bid. */
    public String getBiddingToken(Context context) {
        return null;
    }

    /** Releases the ad. */
    public void destory() {
        context = null;
    }
}
