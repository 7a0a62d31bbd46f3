package app.ads.model;

import com.anythink.core.common.TrackingInfo;

import java.util.Map;

public abstract class AdInstance {
    public abstract Map<String, Object> getNetworkInfoMap();
    /**
     * getDetail and setTrackingInfo return and take the same TrackingInfo type.
     */
    public abstract TrackingInfo getDetail();
    public abstract void setNetworkInfoMap(Map<String, Object> info);
    public abstract void setTrackingInfo(TrackingInfo info);
    public abstract void destroy();
}
