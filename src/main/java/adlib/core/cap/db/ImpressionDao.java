/*
 * Holds CapRecords in one process-wide map keyed by placementKey, and nothing is written to
 * storage. The Context given to getInstance is not used. Saving a record whose key is already
 * present replaces the old record.
 */
package adlib.core.cap.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adlib.core.cap.CapRecord;

/**
 * Keeps the impression records (CapRecord) by placement key for the running process.
 */
public final class ImpressionDao {
    private static ImpressionDao instance;
    /**
     * A ConcurrentHashMap lets deleteRecordsForDay remove entries while it iterates the values,
     * with no ConcurrentModificationException.
     */
    private final Map<String, CapRecord> records = new ConcurrentHashMap<>();

    private ImpressionDao() {
    }

    public static synchronized ImpressionDao getInstance(Context context) {
        if (instance == null) {
            instance = new ImpressionDao();
        }
        return instance;
    }

    public CapRecord getRecord(String placementKey) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return placementKey == null ? null : records.get(placementKey);
    }

    public void saveRecord(CapRecord record) {
        // A null record or a null placementKey makes this throw, since the map rejects null keys.
        records.put(record.placementKey, record);
    }

    /** Drops the records of other days than the given one. */
    public void deleteRecordsForDay(String day) {
        for (CapRecord record : records.values()) {
            if (!day.equals(record.day)) {
                records.remove(record.placementKey);
            }
        }
    }

    public List<CapRecord> getRecordsByDay(String day) {
        List<CapRecord> list = new ArrayList<>();
        for (CapRecord record : records.values()) {
            if (day.equals(record.day)) {
                list.add(record);
            }
        }
        return list;
    }
}
