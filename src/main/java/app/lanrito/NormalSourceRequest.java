package app.lanrito;

import com.anythink.core.common.BidRequestParams;
import com.anythink.core.common.BidResult;

import app.ads.core.cache.AdCacheEntry;

/**
 * The round of a placement's normal (waterfall) ad sources: they need no bid, so all of them go on
 * to loading, by their set price.
 */
public class NormalSourceRequest extends BaseBidding {

    public NormalSourceRequest(BidRequestParams params) {
        super(params);
    }

    @Override
    protected void startBidding(BidResultCallback callback) {
        if (params.adSources != null && !params.adSources.isEmpty()) {
            callback.onSuccess(params.adSources);
        }
        callback.onEmpty();
    }

    @Override
    protected void onBidResult(AdCacheEntry.AdInfo adInfo, BidResult result, long time) {
    }

    @Override
    protected void onTimeout() {
    }
}
