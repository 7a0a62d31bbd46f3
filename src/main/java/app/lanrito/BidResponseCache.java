/*
 * Caches header-bid responses in memory by a caller-chosen key, and for network type 66 also
 * stores them as JSON in shared preferences. getOrLoad checks memory first, then falls back to
 * preferences. remove clears both stores.
 */
package app.lanrito;

import android.text.TextUtils;

import com.anythink.core.common.HeaderBidResponse;
import com.anythink.core.common.adid.SdkContext;
import com.anythink.core.common.util.SharedPrefsHelper;

import app.ads.model.AdLoader;

import java.util.concurrent.ConcurrentHashMap;

public final class BidResponseCache {

    ConcurrentHashMap<String, HeaderBidResponse> cache = new ConcurrentHashMap<>();
    private static BidResponseCache instance;


    private BidResponseCache() {

    }

    public static BidResponseCache getInstance() {
        if (instance == null) {
            instance = new BidResponseCache();
        }

        return instance;
    }

    public final void put(String key, HeaderBidResponse response) {
        this.cache.put(key, response);
        // Responses of network 66 are also persisted
        if (response.networkFirmId == 66) {
            SharedPrefsHelper.putString(SdkContext.getInstance().getContext(), com.anythink.core.common.short_.SdkConst.SP_BID_CACHE, key, response.toJson());
        }

    }

    public final HeaderBidResponse getOrLoad(String key, int networkType) {
        HeaderBidResponse response = this.cache.get(key);
        // Only type 66 falls back to preferences; other types return null when memory has no
        // entry.
        if (response == null && networkType == 66) {
            String stored = SharedPrefsHelper.getString2(SdkContext.getInstance().getContext(), com.anythink.core.common.short_.SdkConst.SP_BID_CACHE, key, "");
            // An empty string, the default for an absent key, means nothing to load.
            if (!TextUtils.isEmpty(stored)) {
                response = HeaderBidResponse.fromJson(stored);
            }

            if (response != null) {
                // Keeping the parsed response in memory spares later calls the preference read and
                // parse.
                this.cache.put(key, response);
            }
        }

        return response;
    }

    public final void remove(String key, int networkType) {
        this.cache.remove(key);
        // Clearing preferences too stops a later getOrLoad from restoring the removed entry.
        if (networkType == 66) {
            SharedPrefsHelper.removePref(SdkContext.getInstance().getContext(), com.anythink.core.common.short_.SdkConst.SP_BID_CACHE, key);
        }

    }

    /**
     * Holds one AdLoader for callers; no method of this class calls it.
     */
    private AdLoader listener;

    public final void setListener(AdLoader adLoader) {
        this.listener = adLoader;
    }

    public final AdLoader getListener() {
        return this.listener;
    }
}
