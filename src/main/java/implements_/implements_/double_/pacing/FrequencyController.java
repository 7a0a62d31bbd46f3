/*
 * Enforces daily and hourly show limits per placement, and per unit-and-placement pair, using
 * counts kept in a database table. Each lookup formats the current time into a day key and an hour
 * key in the device's default time zone, and the table answers with counts for those keys.
 * updateCapInfo increments the counts after a show and resets a count whenever its key no longer
 * matches the current day or hour. refreshTimestamp prunes rows from earlier days off the caller's
 * thread. A value of -1 for a limit means that limit is not applied.
 */
package implements_.implements_.double_.pacing;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.ShowCounts;
import com.anythink.core.common.database.SdkDatabase;
import com.anythink.core.common.database.ShowCountTable;
import com.anythink.core.common.void_.TaskRunner;

import app.ads.core.cache.AdCacheEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class FrequencyController {
    /**
     * Created by the first getInstance call. The context passed then is kept for the process
     * lifetime, and contexts passed to later calls are ignored.
     */
    private static FrequencyController instance;
    Context context;
    ShowCountTable store;
    SimpleDateFormat dayFormat;
    SimpleDateFormat hourFormat;

    private FrequencyController(Context context) {
        this.store = ShowCountTable.getInstance(SdkDatabase.getInstance(context));
        this.context = context;
        // Day keys have eight digits for year, month and day. Hour keys add two digits for the
        // hour, so every hour key of a day starts with that day's key.
        this.dayFormat = new SimpleDateFormat("yyyyMMdd");
        this.hourFormat = new SimpleDateFormat("yyyyMMddHH");
    }

    public static FrequencyController getInstance(Context context) {
        if (instance == null) {
            instance = new FrequencyController(context);
        }
        return instance;
    }

    public final void refreshTimestamp() {
        TaskRunner.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                FrequencyController controller = FrequencyController.this;
                String currentDayStr = controller.dayFormat.format(new Date(System.currentTimeMillis()));
                // Rows for any day key other than today's are deleted, so counts never carry over
                // to a new day even if no show updates them.
                controller.store.deleteOtherDays(currentDayStr);
            }
        });
    }

    public final boolean isOverLimit(AdCacheEntry entry, String placementId) {
        // With both limits off, no database query is made.
        if (entry.getDailyCap() == -1L && entry.getHourlyCap() == -1L) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        String currentDayStr = dayFormat.format(new Date(currentTime));
        String currentHourStr = hourFormat.format(new Date(currentTime));

        ShowCounts capCount = store.getPlacementCounts(placementId, currentDayStr, currentHourStr);
        // No stored counts means nothing was shown yet in this day or hour, which is treated as
        // zero.
        int dailyCount = capCount != null ? capCount.dayCount : 0;
        int hourlyCount = capCount != null ? capCount.hourCount : 0;

        // Reaching either limit caps the placement. With dailyCap 5 and hourlyCap -1, a dayCount
        // of 5 returns true regardless of hourCount.
        return (entry.getDailyCap() != -1L && dailyCount >= entry.getDailyCap()) ||
                (entry.getHourlyCap() != -1L && hourlyCount >= entry.getHourlyCap());
    }

    public final boolean isPlacementCapped(String unitId, AdCacheEntry.AdInfo adInfo) {
        if (adInfo.hourlyCap == -1 && adInfo.dailyCap == -1) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        String currentDayStr = dayFormat.format(new Date(currentTime));
        String currentHourStr = hourFormat.format(new Date(currentTime));

        // Counts here are read for the unit id and placement id together, unlike isOverLimit,
        // which uses the placement id alone.
        ShowCounts.Record capRecord = store.getRecord(unitId, adInfo.placementId, currentDayStr, currentHourStr);
        // An empty record has zero counts, so a pair that was never shown is capped only by a
        // limit of 0.
        if (capRecord == null) {
            capRecord = new ShowCounts.Record();
        }

        int hourlyCount = capRecord.hourCount;
        int dailyCount = capRecord.dayCount;

        return (adInfo.hourlyCap != -1 && hourlyCount >= adInfo.hourlyCap) ||
                (adInfo.dailyCap != -1 && dailyCount >= adInfo.dailyCap);
    }

    public final ShowCounts getCapInfo(String placementId) {
        long currentTime = System.currentTimeMillis();
        String currentDayStr = dayFormat.format(new Date(currentTime));
        String currentHourStr = hourFormat.format(new Date(currentTime));
        return store.getPlacementCounts(placementId, currentDayStr, currentHourStr);
    }

    /**
     * Retrieves cap info by key and placement ID.
     *
     * @param key The key
     * @param placementId The placement ID
     * @return the record containing the cap information
     */
    public final ShowCounts.Record getCapInfoByKey(String key, String placementId) {
        long currentTime = System.currentTimeMillis();
        String dayKey = dayFormat.format(new Date(currentTime));
        String hourKey = hourFormat.format(new Date(currentTime));

        return store.getRecord(key, placementId, dayKey, hourKey);
    }

    /**
     * Returns counts for all entries saved with this numeric source, for the current day and hour.
     */
    public final Map<String, ShowCounts> getAllCapInfo(int source) {
        long currentTime = System.currentTimeMillis();
        String currentDayStr = dayFormat.format(new Date(currentTime));
        String currentHourStr = hourFormat.format(new Date(currentTime));
        return store.getCountsBySource(source, currentDayStr, currentHourStr);
    }

    public final void updateCapInfo(String source, String key, String placementId) {
        long currentTime = System.currentTimeMillis();
        String currentDayStr = dayFormat.format(new Date(currentTime));
        String currentHourStr = hourFormat.format(new Date(currentTime));
        // The source must be a decimal integer string. Anything else throws NumberFormatException
        // before any count changes.
        int sourceInt = Integer.parseInt(source);

        ShowCounts.Record capRecord = getCapInfoByKey(key, placementId);

        // A new record has no day or hour key yet, so both checks below start its counts at 1.
        if (capRecord == null) {
            capRecord = new ShowCounts.Record();
            capRecord.placementId = placementId;
        }

        // A stored key from an earlier day means this show is the first of today. For example, a
        // record with dayCount 4 from an earlier day becomes dayCount 1 with today's key.
        if (!TextUtils.equals(currentDayStr, capRecord.dayKey)) {
            capRecord.dayCount = 1;
            capRecord.dayKey = currentDayStr;
        } else {
            capRecord.dayCount++;
        }

        // Hours reset independently of days. When the hour key moves from hour 13 to hour 14 of
        // the same day, hourCount drops to 1 while dayCount keeps rising.
        if (!TextUtils.equals(currentHourStr, capRecord.hourKey)) {
            capRecord.hourCount = 1;
            capRecord.hourKey = currentHourStr;
        } else {
            capRecord.hourCount++;
        }

        capRecord.lastTime = currentTime;
        // Saved under the numeric source and the key, which is the same key that getCapInfoByKey
        // and isPlacementCapped read back.
        store.saveRecord(sourceInt, key, capRecord);
    }
}
