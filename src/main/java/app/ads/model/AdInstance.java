package app.ads.model;

import com.anythink.core.common.catch$instanceof;

import java.util.Map;

public abstract class AdInstance {
    public abstract Map<String, Object> getNetworkInfoMap();
    /**
     * getDetail and setTrackingInfo return and take the same catch$instanceof type.
     */
    public abstract catch$instanceof getDetail();
    public abstract void setNetworkInfoMap(Map<String, Object> info);
    public abstract void setTrackingInfo(catch$instanceof info);
    public abstract void destroy();
}
