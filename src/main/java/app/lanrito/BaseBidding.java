package app.lanrito;

import com.anythink.core.common.HeaderBidResponse;
import com.anythink.core.common.BidRequestParams;
import com.anythink.core.common.BidResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import app.ads.core.cache.AdCacheEntry;

/**
 * One round of loading a placement's ad sources of one kind (header bidding, normal, instant):
 * started with the callback that gets the sources that succeeded, those that failed, then the end.
 */
public abstract class BaseBidding {
    protected final BidRequestParams params;
    protected boolean debugEnabled;
    protected boolean bidding;

    protected BaseBidding(BidRequestParams params) {
        this.params = params;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public final void start(BidResultCallback callback) {
        startBidding(callback);
    }

    protected abstract void startBidding(BidResultCallback callback);

    protected abstract void onBidResult(AdCacheEntry.AdInfo adInfo, BidResult result, long time);

    protected abstract void onTimeout();

    /** A failed source may be tried again when its data says so ("retry": 1). */
    protected boolean isRetryable(AdCacheEntry.AdInfo adInfo, String reason) {
        try {
            return new JSONObject(adInfo.jsonData).optInt("retry") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** Takes the winning bid's price as the source's price. */
    protected void markSuccess(AdCacheEntry.AdInfo adInfo, HeaderBidResponse response) {
        adInfo.ecpm = response.price;
    }

    /** Notes when the source failed. */
    protected void markFailed(AdCacheEntry.AdInfo adInfo, String reason, long time) {
        adInfo.bidTime = time;
    }

    protected JSONArray toJsonArray(List<AdCacheEntry.AdInfo> adInfos) {
        JSONArray array = new JSONArray();
        if (adInfos != null) {
            for (AdCacheEntry.AdInfo adInfo : adInfos) {
                try {
                    array.put(new JSONObject().put("ad_source_id", adInfo.adSourceId)
                            .put("nw_firm_id", adInfo.networkFirmId).put("ecpm", adInfo.ecpm));
                } catch (Exception e) {
                    // skipped
                }
            }
        }
        return array;
    }
}
