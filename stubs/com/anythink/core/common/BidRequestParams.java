// Stand-in for the Anythink mediation SDK (com.anythink): the parameters of one bidding round:
// context, placement / unit / app ids, format, ad sources, timeout and cache time, and the ad
// sources' network settings (networkSettings).
package com.anythink.core.common;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ads.core.cache.AdCacheEntry;

public class BidRequestParams implements Cloneable {
    public Context context;
    public String placementId;
    public String unitId;
    public String appId;
    public int format;
    public List<AdCacheEntry.AdInfo> adSources;
    public long timeout;
    public long cacheTime;
    public final Settings networkSettings = new Settings();

    /** The ad sources' network settings. */
    public static class Settings {
        /** The settings of one ad source: its JSON data as a map. */
        public Map<String, Object> getSourceSettings(String unitId, String placementId, AdCacheEntry.AdInfo adInfo) {
            Map<String, Object> map = new HashMap<>();
            try {
                JSONObject json = new JSONObject(adInfo.jsonData);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, json.opt(key));
                }
            } catch (Exception e) {
                // no settings
            }
            return map;
        }
    }

    /** The same round over other ad sources (the header-bidding ones). */
    public BidRequestParams withHeaderBidSources(List<AdCacheEntry.AdInfo> sources) {
        return copyWith(sources);
    }

    /** The same round over other ad sources. */
    public BidRequestParams withSources(List<AdCacheEntry.AdInfo> sources) {
        return copyWith(sources);
    }

    private BidRequestParams copyWith(List<AdCacheEntry.AdInfo> sources) {
        try {
            BidRequestParams copy = (BidRequestParams) clone();
            copy.adSources = sources;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
