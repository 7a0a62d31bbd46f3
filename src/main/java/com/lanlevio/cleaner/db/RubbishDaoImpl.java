/*
 * Carries out the rubbish_table queries against a RoomDatabase. Each read acquires a pooled
 * RoomSQLiteQuery, binds any argument and runs it through DBUtil.query. It then copies every
 * cursor row into a new RubbishEntity by column name, and closes the cursor and releases the query
 * in finally. Writes run inside a transaction on the shared database. The insert uses an
 * EntityInsertionAdapter built once in the constructor. The delete borrows a SharedSQLiteStatement
 * and hands it back only after the transaction ends. Every method blocks the calling thread until
 * the database work is done.
 */
package com.lanlevio.cleaner.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlevio.cleaner.rubbish.model.RubbishEntity;

import java.util.ArrayList;
import java.util.List;

public final class RubbishDaoImpl
implements RubbishDao {
    /**
     * Every query and transaction runs on this database, and the same instance is passed to both
     * statement helpers below.
     */
    private final RoomDatabase __db;
    /**
     * Built once and reused by every insertAll call; it binds the six columns in the order the
     * INSERT lists them.
     */
    private final EntityInsertionAdapter<RubbishEntity> __insertionAdapterOfRubbishEntity;
    /**
     * Holds the compiled APK delete, so repeated deleteApkItems calls reuse one statement instead
     * of recompiling the SQL.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteApkItems;

    public RubbishDaoImpl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfRubbishEntity = new EntityInsertionAdapter<RubbishEntity>(roomDatabase){

            // Binding indices 1 to 6 follow the column order in createQuery. Null strings are
            // bound as SQL NULL because those TEXT columns are nullable, while rowId is a
            // primitive and is always bound.
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, RubbishEntity rubbishEntity) {
                supportSQLiteStatement.bindLong(1, rubbishEntity.rowId);
                if (rubbishEntity.appName == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, rubbishEntity.appName);
                }
                if (rubbishEntity.packageName == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, rubbishEntity.packageName);
                }
                if (rubbishEntity.groupType == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, rubbishEntity.groupType);
                }
                if (rubbishEntity.filePath == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, rubbishEntity.filePath);
                }
                if (rubbishEntity.relativePath == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, rubbishEntity.relativePath);
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns a rowId of 0 into NULL so that SQLite assigns a fresh id. An
                // entity with rowId 0 gets a new row, while one with rowId 7 replaces any existing
                // row 7 because of OR REPLACE.
                return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteApkItems = new SharedSQLiteStatement(roomDatabase){

            @Override
            public String createQuery() {
                return "delete from rubbish_table where gt = 'TYPE_APK'";
            }
        };
    }

    @Override
    public List<RubbishEntity> findAll() {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from rubbish_table", 0);
        // Room's guard against running this blocking query inside a suspending transaction; it is
        // checked before any cursor is opened.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {
            // Columns are looked up by name, so the reads below do not depend on the table's
            // column order; a missing column throws instead of giving -1.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "an");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pn");
            int groupTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gt");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fp");
            int relativePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rp");
            // Sized to the row count; no matching rows yields an empty list, never null.
            ArrayList<RubbishEntity> arrayList = new ArrayList<RubbishEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                RubbishEntity entity = new RubbishEntity();
                entity.rowId = cursor.getLong(idIndex);
                // getString returns null for SQL NULL, so nullable columns come back as null
                // fields.
                entity.appName = cursor.getString(appNameIndex);
                entity.packageName = cursor.getString(packageNameIndex);
                entity.groupType = cursor.getString(groupTypeIndex);
                entity.filePath = cursor.getString(filePathIndex);
                entity.relativePath = cursor.getString(relativePathIndex);
                arrayList.add(entity);
            }
            return arrayList;
        }
        finally {
            // Runs on both return and exception. The cursor is closed and the query object goes
            // back to Room's pool, so it must not be touched afterwards.
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public List<RubbishEntity> findByPackage(String pkg) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from rubbish_table where pn = ?", 1);
        // A null pkg is bound as NULL. Since 'pn = NULL' is never true in SQL, the call then
        // returns an empty list, even for rows whose pn is NULL.
        if (pkg == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, pkg);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "an");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pn");
            int groupTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gt");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fp");
            int relativePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rp");
            ArrayList<RubbishEntity> arrayList = new ArrayList<RubbishEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                RubbishEntity entity = new RubbishEntity();
                entity.rowId = cursor.getLong(idIndex);
                entity.appName = cursor.getString(appNameIndex);
                entity.packageName = cursor.getString(packageNameIndex);
                entity.groupType = cursor.getString(groupTypeIndex);
                entity.filePath = cursor.getString(filePathIndex);
                entity.relativePath = cursor.getString(relativePathIndex);
                arrayList.add(entity);
            }
            return arrayList;
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public List<RubbishEntity> findByType(String type) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from rubbish_table where gt = ?", 1);
        // Same NULL binding as findByPackage: a null type matches no rows.
        if (type == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, type);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "an");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pn");
            int groupTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gt");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fp");
            int relativePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rp");
            ArrayList<RubbishEntity> arrayList = new ArrayList<RubbishEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                RubbishEntity entity = new RubbishEntity();
                entity.rowId = cursor.getLong(idIndex);
                entity.appName = cursor.getString(appNameIndex);
                entity.packageName = cursor.getString(packageNameIndex);
                entity.groupType = cursor.getString(groupTypeIndex);
                entity.filePath = cursor.getString(filePathIndex);
                entity.relativePath = cursor.getString(relativePathIndex);
                arrayList.add(entity);
            }
            return arrayList;
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public List<RubbishEntity> findCleanableItems() {
        // Matches exactly four fixed gt values, three of them written as Unicode escapes; rows of
        // any other type, including 'TYPE_APK', are not returned.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("select * from rubbish_table where gt = '\u5783\u573e\u56fe\u7247' or gt = '\u7f13\u5b58\u56fe\u7247' or gt = 'TYPE_CACHE' or gt = '\u8f6f\u4ef6\u6570\u636e'", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, roomSQLiteQuery, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int appNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "an");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pn");
            int groupTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gt");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fp");
            int relativePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rp");
            ArrayList<RubbishEntity> arrayList = new ArrayList<RubbishEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                RubbishEntity entity = new RubbishEntity();
                entity.rowId = cursor.getLong(idIndex);
                entity.appName = cursor.getString(appNameIndex);
                entity.packageName = cursor.getString(packageNameIndex);
                entity.groupType = cursor.getString(groupTypeIndex);
                entity.filePath = cursor.getString(filePathIndex);
                entity.relativePath = cursor.getString(relativePathIndex);
                arrayList.add(entity);
            }
            return arrayList;
        }
        finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
    }

    @Override
    public void insertAll(List<RubbishEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        // One transaction covers the whole list. Either every entity is written, or an insert
        // throws, setTransactionSuccessful is skipped and endTransaction rolls all of them back.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfRubbishEntity.insert(list);
            this.__db.setTransactionSuccessful();
            return;
        }
        finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteApkItems() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before beginTransaction and released only after endTransaction, so the borrowed
        // statement is not returned to the shared holder while its transaction is still open.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteApkItems.acquire();
        this.__db.beginTransaction();
        try {
            // The deleted-row count returned here is not used.
            statement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteApkItems.release(statement);
        }
    }

}
