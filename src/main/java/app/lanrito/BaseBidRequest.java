/*
 * Abstract base for bid requests. It holds the ad format and ad info, writes the shared JSON
 * fields, and leaves the SDK version and unit id to subclasses.
 */
package app.lanrito;

import org.json.JSONObject;

import app.ads.core.cache.AdCacheEntry;

public abstract class BaseBidRequest {
    protected String adFormat;
    protected AdCacheEntry.AdInfo adInfo;

    public BaseBidRequest(String adFormat, AdCacheEntry.AdInfo adInfo) {
        this.adFormat = adFormat;
        this.adInfo = adInfo;
    }

    /**
     * Returns the new object even when a put fails, so subclasses always receive a non-null base
     * to add to.
     */
    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("ad_format", adFormat);
            jsonObject.put("ad_source_id", adInfo.adSourceId);

        }catch (Throwable e){
            e.printStackTrace();
        }

        return jsonObject;
    }

    /** The key a bid response names this request by: its unit id. */
    public String getKey() {
        return getUnitId();
    }

    public abstract String getSdkVersion();
    public abstract String getUnitId();
}
