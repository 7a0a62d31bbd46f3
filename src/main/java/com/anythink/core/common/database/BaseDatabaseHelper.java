/*
 * Gives subclasses one SQLite database whose name and version they supply through abstract
 * methods. An inner SQLiteOpenHelper forwards the framework's create, upgrade and downgrade
 * callbacks to the onCreate2, onUpgrade2 and onDowngrade2 hooks. Open failures on the writable
 * path are swallowed and returned as null.
 */
package com.anythink.core.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper's manager
 */
public abstract class BaseDatabaseHelper {
    private OpenHelper openHelper;


    /**
     * Constructor
     */
    public BaseDatabaseHelper(Context paramContext) {
        // getDatabaseName and, through the OpenHelper super call, getDatabaseVersion run here,
        // before any subclass constructor body, so their results must not depend on subclass
        // fields set there.
        openHelper = new OpenHelper(paramContext, getDatabaseName());
    }

    /**
     * Non-static, so its callbacks can reach the outer instance's abstract hooks and version.
     */
    private final class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String databaseName) {
            super(context, databaseName, null, BaseDatabaseHelper.this.getDatabaseVersion());
        }

        @Override
        public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
            onCreate2(paramSQLiteDatabase);
        }

        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The hook gets no version numbers. Overriding onDowngrade sends downgrades to the
            // subclass instead of the base SQLiteOpenHelper behaviour, which throws.
            onDowngrade2(db);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
            // paramInt1 is the stored version and paramInt2 is the one getDatabaseVersion() gave above.
            onUpgrade2(paramSQLiteDatabase, paramInt1, paramInt2);
        }
    }

    /**
     * get SQLiteOpenHelper WritableDatabase, or null if it cannot be opened
     */
    public final synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase resultWritableDatabase = null;
        // Any exception thrown while opening, including one from the create or upgrade hooks, is
        // dropped, so callers must check for null.
        try {
            resultWritableDatabase = openHelper.getWritableDatabase();
        } catch (Exception e) {
        }
        return resultWritableDatabase;
    }

    /**
     * get SQLiteOpenHelper ReadableDatabase
     */
    public final SQLiteDatabase getReadableDatabase() {
        // Unlike getWritableDatabase, this is not synchronized and lets open exceptions propagate.
        return openHelper.getReadableDatabase();
    }

    /**
     * @return the database name
     */
    protected abstract String getDatabaseName();

    /**
     * @return the database version
     */
    protected abstract int getDatabaseVersion();

    /**
     * onDowngrade
     */
    protected abstract void onDowngrade2(SQLiteDatabase paramSQLiteDatabase);

    /**
     * onCreate2
     */
    protected abstract void onCreate2(SQLiteDatabase paramSQLiteDatabase);

    /**
     * onUpgrade2
     */
    protected abstract void onUpgrade2(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2);

}
