// Stand-in for the Anythink mediation SDK (com.anythink): the parameters of one bidding round
// (obfuscated name): context, placement / unit / app ids, format, ad sources, timeout and cache time,
// and the ad sources' network settings (strictfp__3).
package com.anythink.core.common;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ads.core.cache.AdCacheEntry;

public class catch$import implements Cloneable {
    public Context this__5;
    public String short__4;
    public String implements__4;
    public String switch__3;
    public int double__4;
    public List<AdCacheEntry.AdInfo> import__4;
    public long native__4;
    public long catch__4;
    public final Settings strictfp__3 = new Settings();

    /** The ad sources' network settings. */
    public static class Settings {
        /** The settings of one ad source: its JSON data as a map. */
        public Map<String, Object> this__19(String unitId, String placementId, AdCacheEntry.AdInfo adInfo) {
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
    public catch$import this__6(List<AdCacheEntry.AdInfo> sources) {
        return copyWith(sources);
    }

    /** The same round over other ad sources. */
    public catch$import short__4(List<AdCacheEntry.AdInfo> sources) {
        return copyWith(sources);
    }

    private catch$import copyWith(List<AdCacheEntry.AdInfo> sources) {
        try {
            catch$import copy = (catch$import) clone();
            copy.import__4 = sources;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
