/*
 * Stores cache entries in the il_all table by reusing the upsert flow from CacheDao with this
 * table's own constants, and inherits delete2 and exists unchanged. One lazily created instance is
 * shared. It can wipe the table with clear or read every row as a set with loadAll2.
 */
package app.cache.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.core.CacheEntry;

import java.util.HashSet;
import java.util.Set;

public class CacheAllDao extends CacheDao {

    private static final String NAME2 = "implements";

    private static CacheAllDao instance2;

    private CacheAllDao(DatabaseHelper helper) {
        super(helper);
    }

    /**
     * Only the first call's helper is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static CacheAllDao getInstance2(DatabaseHelper helper) {
        if (instance2 == null) instance2 = new CacheAllDao(helper);
        return instance2;
    }

    /**
     * 清空全部
     */
    public final synchronized long clear() {
        // Returns -1 when no writable database can be opened. Otherwise the null where clause
        // deletes every row and the deleted count is returned, for example 0 for an empty table.
        if (getWritableDb() == null) return -1;
        return getWritableDb().delete(CacheAllTable.TABLE_NAME, null, null);
    }

    /**
     * 加载所有数据
     *
     * @return 全部数据，无数据或出错时返回null
     */
    public final synchronized Set<CacheEntry> loadAll2() {
        Cursor cursor = null;
        final Set<CacheEntry> set;
        try {
            cursor = getReadableDb().query(CacheAllTable.TABLE_NAME, null, null, null, null, null, null);
            // An empty table yields null, not an empty set, so callers must check for null.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                set = new HashSet<CacheEntry>();
                while (cursor.moveToNext()) {
                    CacheEntry entry = new CacheEntry();
                    entry.id = cursor.getString(cursor.getColumnIndex(CacheAllTable.COLUMN_ID));
                    entry.value = cursor.getString(cursor.getColumnIndex(CacheAllTable.COLUMN_VALUE));
                    entry.time = cursor.getLong(cursor.getColumnIndex(CacheAllTable.COLUMN_TIME));
                    set.add(entry);
                }
                return set;
            }
            return null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * 保存缓存条目
     *
     * @return 更新时返回受影响的行数，插入时返回新行ID，若失败，返回-1
     */
    @Override
    public final long save(CacheEntry entry) {
        return upsert(entry);
    }

    /**
     * Returns -1 for a null entry, an unavailable database or any exception. Otherwise it returns
     * the update's affected-row count when exists reports the id, or the new row id from insert.
     */
    @Override
    public final synchronized long upsert(CacheEntry entry) {
        long id = -1;
        if ((getWritableDb() == null) || (entry == null))
            return id;
        ContentValues values;
        try {
            values = new ContentValues();
            values.put(CacheAllTable.COLUMN_ID, entry.id);
            values.put(CacheAllTable.COLUMN_VALUE, entry.value);
            values.put(CacheAllTable.COLUMN_TIME, entry.time);
            //如果包含指定ID，就更新，否者插入
            if (exists(entry.id)) {
                return getWritableDb().update(CacheAllTable.TABLE_NAME,
                        values, CacheAllTable.COLUMN_ID + " = ? ",
                        new String[]{entry.id});
            }
            id = getWritableDb().insert(CacheAllTable.TABLE_NAME, null,
                    values);
            return id;

        } catch (Exception e) {
            return -1;
        }
    }

    public static final class CacheAllTable {
        static final String TABLE_NAME = "il_all";
        static final String COLUMN_ID = "id";
        static final String COLUMN_VALUE = "value";
        static final String COLUMN_TIME = "time";

        /**
         * The schema has no key or unique constraint on id, so one row per id depends on upsert
         * checking before it inserts.
         */
        static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + "(" + COLUMN_ID + " TEXT " + "," + COLUMN_VALUE
                + " TEXT " + "," + COLUMN_TIME + " INTEGER)";
    }
}
