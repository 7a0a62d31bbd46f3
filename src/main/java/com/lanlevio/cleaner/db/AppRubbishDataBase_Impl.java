/*
 * Implements AppRubbishDataBase for Room by hand: createOpenHelper defines the one table, checks a
 * found schema against it and relays create, open and destructive-migration events to the
 * registered callbacks, which is how the seeding callback runs. The tracker watches that table,
 * clearAllTables empties it, and getRubbishDao lazily builds one DAO.
 */
package com.lanlevio.cleaner.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Hand-written Room implementation of AppRubbishDataBase (no annotation processor runs).
 */
public final class AppRubbishDataBase_Impl
extends AppRubbishDataBase {
    /**
     * Volatile so the unlocked first read in getRubbishDao sees a fully built DAO published by
     * another thread.
     */
    private volatile RubbishDao _rubbishDao;

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction; if it throws, setTransactionSuccessful is skipped
            // and endTransaction rolls it back, while the finally block still runs before the
            // exception propagates.
            super.beginTransaction();
            supportSQLiteDatabase.execSQL("DELETE FROM `rubbish_table`");
            super.setTransactionSuccessful();
            return;
        }
        finally {
            super.endTransaction();
            // After the transaction ends, a full checkpoint copies any write-ahead log into the
            // main file; VACUUM then shrinks it, but only outside an enclosing transaction, since
            // SQLite refuses VACUUM inside one.
            supportSQLiteDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!supportSQLiteDatabase.inTransaction()) {
                supportSQLiteDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 1 given to the delegate is the schema version and has to match the version in the
        // @Database annotation.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1){

            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // This statement and the expected columns in onValidateSchema describe the same
                // table and must change together.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `rubbish_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `an` TEXT, `pn` TEXT, `gt` TEXT, `fp` TEXT, `rp` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored here is the one RoomOpenHelper is given below and compares on
                // each open, so the two strings must stay identical.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6cc5e8190e4e816d3084744e33fe0c5')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `rubbish_table`");
                if (AppRubbishDataBase_Impl.this.mCallbacks != null) {
                    int size = AppRubbishDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback)AppRubbishDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs after createAllTables, so the callbacks, among them AppRubbishDataBase's
                // seeding one, can insert into the new table.
                if (AppRubbishDataBase_Impl.this.mCallbacks != null) {
                    int size = AppRubbishDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback)AppRubbishDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set before the tracker is initialised and the callbacks run, so
                // they see the open database.
                AppRubbishDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppRubbishDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppRubbishDataBase_Impl.this.mCallbacks != null) {
                    int size = AppRubbishDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; ++i) {
                        ((RoomDatabase.Callback)AppRubbishDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(6);
                // Column arguments are name, type, not-null, primary-key position, default value
                // and how it was created: only id is NOT NULL and the sole key column, at position
                // 1; the rest are nullable TEXT outside the key.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("an", new TableInfo.Column("an", "TEXT", false, 0, null, 1));
                columns.put("pn", new TableInfo.Column("pn", "TEXT", false, 0, null, 1));
                columns.put("gt", new TableInfo.Column("gt", "TEXT", false, 0, null, 1));
                columns.put("fp", new TableInfo.Column("fp", "TEXT", false, 0, null, 1));
                columns.put("rp", new TableInfo.Column("rp", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
                HashSet<TableInfo.Index> indices = new HashSet<TableInfo.Index>(0);
                TableInfo tableInfo = new TableInfo("rubbish_table", columns, foreignKeys, indices);
                TableInfo foundInfo = TableInfo.read(supportSQLiteDatabase, "rubbish_table");
                // A mismatch returns an invalid result carrying both table descriptions, and Room
                // stops the open with an error holding that message.
                if (!tableInfo.equals(foundInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "rubbish_table(com.lanlevio.cleaner.rubbish.model.RubbishEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + foundInfo);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e6cc5e8190e4e816d3084744e33fe0c5", "37a6ab4e3cfd1a48872c03e6564f4929");
        // The name and the SQLite factory come from the configuration Room built, so the file is
        // the DB_NAME given in getInstance.
        SupportSQLiteOpenHelper.Configuration openHelperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build();
        return databaseConfiguration.sqliteOpenHelperFactory.create(openHelperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Only rubbish_table is observed; there are no shadow tables or views to map onto it.
        return new InvalidationTracker(this, shadowTables, viewTables, "rubbish_table");
    }

    @Override
    public RubbishDao getRubbishDao() {
        if (this._rubbishDao != null) {
            return this._rubbishDao;
        }
        // Locks on the database instance and tests again, so concurrent first calls build only one
        // DAO.
        synchronized (this) {
            if (this._rubbishDao == null) {
                this._rubbishDao = new RubbishDaoImpl(this);
            }
            return this._rubbishDao;
        }
    }
}
