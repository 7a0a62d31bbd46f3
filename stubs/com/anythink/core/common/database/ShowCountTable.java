// Stand-in for the Anythink mediation SDK (com.anythink): the table of show counts; the stand-in
// stores none, so every count reads as absent.
package com.anythink.core.common.database;

import com.anythink.core.common.ShowCounts;

import java.util.HashMap;
import java.util.Map;

public class ShowCountTable {
    private static final ShowCountTable INSTANCE = new ShowCountTable();

    public static ShowCountTable getInstance(SdkDatabase database) {
        return INSTANCE;
    }

    /** Drops the counts of other days. */
    public void deleteOtherDays(String day) {
    }

    /** Counts of a placement for the day and hour. */
    public ShowCounts getPlacementCounts(String placementId, String day, String hour) {
        return null;
    }

    /** Record of one ad source. */
    public ShowCounts.Record getRecord(String key, String placementId, String day, String hour) {
        return null;
    }

    /** Counts of all placements of a source type. */
    public Map<String, ShowCounts> getCountsBySource(int source, String day, String hour) {
        return new HashMap<>();
    }

    /** Saves a record. */
    public void saveRecord(int source, String key, ShowCounts.Record record) {
    }
}
