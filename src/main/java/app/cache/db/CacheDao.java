/*
 * Persists cache entries in the il table, one row per id holding a text value and a long time. A
 * single shared instance, which is also the parent of CacheAllDao, loads all rows into a map keyed
 * by id. It saves through upsert, which calls exists to choose update or insert, and deletes by
 * id. loadAll, upsert and delete2 all lock the instance, so an upsert's check and write run with
 * no other of these calls between them on the same object.
 */
package app.cache.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.core.CacheEntry;

import java.util.HashMap;
import java.util.Map;

public class CacheDao extends BaseDao<CacheEntry> {

    private static final String NAME = "catch";

    private static CacheDao instance;

    /**
     * Package-private so CacheAllDao can extend it; other code reaches the shared object through
     * getInstance.
     */
    CacheDao(DatabaseHelper helper) {
        super(helper);
    }

    /**
     * The helper matters only on the first call; later calls return the existing instance whatever
     * helper they pass.
     */
    public static CacheDao getInstance(DatabaseHelper helper) {
        if (instance == null) instance = new CacheDao(helper);
        return instance;
    }

    /**
     * 加载所有数据
     *
     * @return 以id为键的全部数据，无数据或出错时返回null
     */
    public final synchronized Map<String, CacheEntry> loadAll() {
        Cursor cursor = null;
        final Map<String, CacheEntry> map;
        try {
            cursor = getReadableDb().query(CacheTable.TABLE_NAME, null, null, null, null, null, null);
            // Returns null, not an empty map, when the table has no rows.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                map = new HashMap<String, CacheEntry>();
                while (cursor.moveToNext()) {
                    CacheEntry entry = new CacheEntry();
                    entry.id = cursor.getString(cursor.getColumnIndex(CacheTable.COLUMN_ID));
                    entry.value = cursor.getString(cursor.getColumnIndex(CacheTable.COLUMN_VALUE));
                    entry.time = cursor.getLong(cursor.getColumnIndex(CacheTable.COLUMN_TIME));
                    // Rows sharing an id collapse to one entry, with the last row read replacing
                    // earlier ones.
                    map.put(entry.id, entry);
                }
                return map;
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
     * 删除数据
     */
    @Override
    public final long delete2(CacheEntry entry) {
        // -1 means an unavailable database or a null entry. Otherwise the result is the number of
        // rows whose id matched, for example 0 when none did. Exceptions from delete are not
        // caught here.
        long result = -1;
        synchronized (this) {
            if ((getWritableDb() == null) || (entry == null))
                return result;
            return getWritableDb().delete(CacheTable.TABLE_NAME,
                    CacheTable.COLUMN_ID + "= ?",
                    new String[]{entry.id});
        }
    }

    /**
     * Not final, so CacheAllDao can override it and direct saving to its own table.
     */
    @Override
    public long save(CacheEntry entry) {
        return upsert(entry);
    }

    /**
     * 保存缓存条目
     *
     * @return 更新时返回受影响的行数，插入时返回新行ID，若失败，返回-1
     */
    public synchronized long upsert(CacheEntry entry) {
        long id = -1;
        if ((getWritableDb() == null) || (entry == null))
            return id;
        ContentValues values;
        try {
            values = new ContentValues();
            values.put(CacheTable.COLUMN_ID, entry.id);
            values.put(CacheTable.COLUMN_VALUE, entry.value);
            values.put(CacheTable.COLUMN_TIME, entry.time);
            //如果包含指定ID，就更新，否者插入
            if (exists(entry.id)) {
                return getWritableDb().update(CacheTable.TABLE_NAME,
                        values, CacheTable.COLUMN_ID + " = ? ",
                        new String[]{entry.id});
            }
            id = getWritableDb().insert(CacheTable.TABLE_NAME, null,
                    values);
            return id;

        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * 检测指定_id是否已经存在
     *
     * @return true表示指定_id已存在,false表示指定_id不存在
     */
    @Override
    protected final boolean exists(String id) {
        Cursor cursor = null;
        // Selects only the id column for rows equal to the given id, and any returned row counts
        // as existing. The method is not synchronized itself, but upsert calls it while holding
        // the instance lock.
        cursor = getReadableDb().query(CacheTable.TABLE_NAME, new String[]{CacheTable.COLUMN_ID},
                CacheTable.COLUMN_ID + " = ? ", new String[]{id}, null, null,
                null);
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    public static final class CacheTable {
        static final String TABLE_NAME = "il";
        static final String COLUMN_ID = "id";
        static final String COLUMN_VALUE = "value";
        static final String COLUMN_TIME = "time";

        /**
         * Nothing in the schema enforces unique ids; upsert's exists check is what keeps one row
         * per id.
         */
        static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + "(" + COLUMN_ID + " TEXT " + ","
                + COLUMN_VALUE + " TEXT " + "," + COLUMN_TIME + " INTEGER)";
    }
}
