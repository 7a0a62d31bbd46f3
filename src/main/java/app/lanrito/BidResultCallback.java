/*
 * Reports a source group's loaded and failed sources, then onEmpty once done.
 */
package app.lanrito;

import app.ads.core.cache.AdCacheEntry.AdInfo;

import java.util.List;

/**
 * 广告数据源回调
 */
public interface BidResultCallback {

    void onSuccess(List<AdInfo> infoList);

    void onFailure(List<AdInfo> infoList);

    void onEmpty();

}
