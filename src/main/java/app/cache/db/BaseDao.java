/*
 * Abstract base for the cache DAOs. It holds the DatabaseHelper and gives subclasses its writable
 * and readable databases, and subclasses implement save, delete2 and the id-existence check.
 */
package app.cache.db;

import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao<T> {
    private DatabaseHelper helper;

    BaseDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    protected final synchronized SQLiteDatabase getWritableDb() {
        return helper.getWritableDb();
    }

    protected final synchronized SQLiteDatabase getReadableDb() {
        return helper.getReadableDb();
    }

    /**
     * 保存一条数据
     */
    public abstract long save(T item);

    /**
     * 删除数据
     */
    public abstract long delete2(T item);

    /**
     * 执行存在判断
     */
    abstract protected boolean exists(String id);
}
