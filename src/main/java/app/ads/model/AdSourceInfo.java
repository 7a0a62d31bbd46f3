/*
 * Holds the identifiers of one ad source; subclasses fill the protected firm id and class name,
 * and supply format handling and request parameters.
 */
package app.ads.model;

import java.util.Map;

/**
 * Ad source configuration entity.
 */
public abstract class AdSourceInfo {

    protected int networkFirmId;
    protected String adSourceId;
    protected String className;

    public abstract void setFormat(String format);

    public void setAdSourceId(String adSourceId) { this.adSourceId = adSourceId; }
    public String getClassName() { return className; }
    public String getAdSourceId() { return adSourceId; }
    public int getNetworkFirmId() { return networkFirmId; }

    public abstract Map<String, Object> getRequestParamMap();
}
