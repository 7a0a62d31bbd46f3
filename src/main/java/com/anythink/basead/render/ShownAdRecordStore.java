/*
 * Holds a capped, newest-first list of strings per key, cached in a concurrent map and mirrored to
 * shared preferences as a JSON array string. addRecord loads a key's list from preferences on
 * first use, trims it, prepends the new value and rewrites the stored array. getRecords reads the
 * cache or preferences and returns a copy; keys come from joinKey and the single instance from
 * getInstance.
 */
package com.anythink.basead.render;

import android.content.Context;

import com.anythink.core.common.config.h;
import com.anythink.core.common.config.j;
import com.anythink.core.common.config.v;
import com.anythink.core.common.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * Keeps, per key, the most recent values of shown ads (newest first) in memory
 * and persists them as a JSON array.
 */
public final class ShownAdRecordStore {
    /**
     * Created lazily on the first getInstance call.
     */
    private static ShownAdRecordStore instance;
    /**
     * Keyed by the joinKey result; each list is the in-memory twin of the preference string under
     * the same key.
     */
    ConcurrentHashMap<String, ArrayList<String>> recordsByKey = new ConcurrentHashMap<>();

    private ShownAdRecordStore() {
    }

    public static synchronized ShownAdRecordStore getInstance() {
        ShownAdRecordStore store;
        synchronized (ShownAdRecordStore.class) {
            if (instance == null) {
                instance = new ShownAdRecordStore();
            }
            store = instance;
        }
        return store;
    }

    /**
     * Records only when adData.b() is 3 and adInfo is a v whose t() is positive; t() is the list
     * cap. Being synchronized, concurrent adds cannot interleave their trim, prepend and save.
     */
    public final synchronized void addRecord(Context context, String key, h adData, j adInfo) {
        if (adData.b() == 3) {
            if (adInfo instanceof v) {
                if (((v) adInfo).t() <= 0) {
                    return;
                }
                v slotInfo = (v) adInfo;
                ArrayList<String> records = this.recordsByKey.get(key);
                if (records == null) {
                    records = new ArrayList<>();
                    // An empty or malformed stored string makes the JSONArray constructor throw;
                    // the catch leaves the list empty, and it is cached anyway, so addRecord reads
                    // preferences once per key.
                    String stored = SharedPrefsHelper.getString2(context, com.anythink.core.common.short_.SdkConst.SP_RENDER, key, "");
                    try {
                        JSONArray jsonArray = new JSONArray(stored);
                        if (jsonArray.length() > 0) {
                            for (int index = 0; index < jsonArray.length(); index++) {
                                records.add(jsonArray.optString(index));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    this.recordsByKey.put(key, records);
                }
                // drop the oldest entry once the limit is reached
                if (records.size() >= slotInfo.t()) {
                    records.remove(records.size() - 1);
                }
                // Example with t() = 3: a stored [C, B, A] has size 3, so A is removed and the new
                // value D is prepended, giving [D, C, B].
                records.add(0, adData.e());
                JSONArray updated = new JSONArray(records);
                // The whole list is rewritten on each add, so preferences match the cache.
                SharedPrefsHelper.putString(context, com.anythink.core.common.short_.SdkConst.SP_RENDER, key, updated.toString());
            }
        }
    }

    /**
     * Unlike addRecord, a stored array that is empty or unreadable leaves nothing cached and
     * returns null, while a non-empty one is cached. The returned array is a new copy, so changing
     * it does not touch the cache.
     */
    public final String[] getRecords(Context context, String key) {
        ArrayList<String> records = this.recordsByKey.get(key);
        if (records == null) {
            String stored = SharedPrefsHelper.getString2(context, com.anythink.core.common.short_.SdkConst.SP_RENDER, key, "");
            try {
                JSONArray jsonArray = new JSONArray(stored);
                if (jsonArray.length() > 0) {
                    records = new ArrayList<>();
                    for (int index = 0; index < jsonArray.length(); index++) {
                        records.add(jsonArray.optString(index));
                    }
                }
            } catch (Exception ignored) {
            }
        }
        if (records != null) {
            this.recordsByKey.put(key, records);
            String[] result = new String[records.size()];
            records.toArray(result);
            return result;
        }
        return null;
    }

    /**
     * Plain concatenation with no separator: joinKey("12", "34") gives "1234".
     */
    public static String joinKey(String first, String second) {
        return first + second;
    }
}
