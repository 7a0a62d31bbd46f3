/*
 * Keeps one daily impression record per placement key so ad sources can be checked against a daily
 * cap and a minimum gap between impressions. Records are read from an in-memory map first, then
 * from ImpressionDao, and otherwise created empty, and every lookup resets the count once the
 * local day string changes. The check methods and recordImpression all go through getRecord, so
 * they share the same record objects. recordImpression updates a record in memory at once and
 * saves it on a background thread, so reads of stored rows may not yet see the newest impression.
 */
package com.anythink.basead.cache;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.config.AdSourceSelector;
import com.anythink.core.common.util.ThreadPoolManager;

import app.ads.core.cache.AdCacheManager;
import app.ads.core.cache.AdCacheEntry;
import adlib.core.cap.CapRecord;
import adlib.core.cap.db.ImpressionDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public final class CapCache {

    /**
     * Lazily created singleton that holds the application context rather than the caller's
     * context.
     */
    private static CapCache instance;
    private ConcurrentHashMap<String, CapRecord> recordMap = new ConcurrentHashMap<>();
    /**
     * Formats times as an eight-digit year-month-day string in the default time zone, and that
     * string is the day key stored in every record.
     */
    private SimpleDateFormat dayFormat;
    private Context appContext;

    private CapCache(Context context) {
        this.appContext = context.getApplicationContext();
        this.dayFormat = new SimpleDateFormat("yyyyMMdd");
    }

    public static CapCache getInstance(Context context) {
        if (instance == null) {
            instance = new CapCache(context);
        }
        return instance;
    }

    public final CapRecord getRecord(AdSourceSelector source) {
        long now = System.currentTimeMillis();
        String placementKey = source.getPlacementKey();
        String day = this.dayFormat.format(new Date(now));
        CapRecord rec = this.recordMap.get(placementKey);
        // A placement key missing from memory is loaded once from storage, and from then on the
        // same cached object is returned and changed.
        if (rec == null) {
            rec = ImpressionDao.getInstance(this.appContext).getRecord(placementKey);
            if (rec == null) {
                rec = new CapRecord();
                rec.placementKey = placementKey;
                rec.count = 0;
                rec.day = day;
                rec.lastImpressionTime = 0;
                // The interval and the cap are copied from the source only when a record is
                // created, while the checks below read them from the source passed in each time.
                rec.loadTime = source.loadTime;
                rec.sortRank = source.sortRank;
            }
            this.recordMap.put(placementKey, rec);
        }
        // A new day starts a fresh count
        if (!TextUtils.equals(day, rec.day)) {
            rec.count = 0;
            rec.day = day;
        }
        return rec;
    }

    public final boolean isCapped(AdSourceSelector source) {
        CapRecord rec = getRecord(source);
        // -1 means no daily cap
        if (source.sortRank == -1) {
            return false;
        }
        return rec.count >= source.sortRank;
    }

    public final boolean isInInterval(AdSourceSelector source) {
        CapRecord rec = getRecord(source);
        long now = System.currentTimeMillis();
        // A new record has a lastImpressionTime of 0, so it is in the interval only when loadTime
        // is at least the current epoch milliseconds. Otherwise, with a loadTime of 30000, an
        // impression 10 seconds ago gives true and one 40 seconds ago gives false.
        if (now - rec.lastImpressionTime <= source.loadTime) {
            return true;
        }
        return false;
    }

    public final void recordImpression(AdSourceSelector source) {
        long now = System.currentTimeMillis();
        String day = this.dayFormat.format(new Date(now));
        CapRecord rec = getRecord(source);
        // getRecord has already rolled the day over, so this branch normally increments, and the
        // else branch is only reached if the day changes between the two format calls.
        if (rec.day.equals(day)) {
            rec.count++;
        } else {
            rec.count = 1;
            rec.day = day;
        }
        rec.lastImpressionTime = now;
        ThreadPoolManager.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                // Removes the stored rows for the record's day before writing the record back.
                ImpressionDao.getInstance(appContext).deleteRecordsForDay(rec.day);
                ImpressionDao.getInstance(appContext).saveRecord(rec);
            }
        });
    }

    public final String toJson() {
        String day = this.dayFormat.format(new Date(System.currentTimeMillis()));
        // Reads storage rather than the in-memory map, so a placement whose save task has not yet
        // run can be missing from the array.
        List<CapRecord> recs = ImpressionDao.getInstance(this.appContext).getRecordsByDay(day);
        JSONArray arr = new JSONArray();
        if (recs != null) {
            for (CapRecord rec : recs) {
                arr.put(rec.placementKey);
            }
        }
        return arr.toString();
    }

    // True only when the placement has sources and every one of them has reached its cap
    public final boolean isAllCapped(String placementId) {
        AdCacheEntry entry = AdCacheManager.getInstance(this.appContext).getEntry(placementId);
        // With no cached entry for the placement, it counts as not capped.
        if (entry == null) {
            return false;
        }
        List<AdSourceSelector> sources = entry.getSourceList();
        if (sources != null && sources.size() > 0) {
            for (AdSourceSelector source : sources) {
                if (!isCapped(source)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
