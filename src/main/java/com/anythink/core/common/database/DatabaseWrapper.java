/*
 * Base for data-access classes that reach a BaseDatabaseHelper's databases through protected,
 * synchronized accessors.
 */
package com.anythink.core.common.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper<T> {

    protected BaseDatabaseHelper helper = null;

    public DatabaseWrapper(BaseDatabaseHelper paramNetworkDatabaseHelper) {
        this.helper = paramNetworkDatabaseHelper;
    }

    /**
     * Returns null when the helper cannot open the database.
     */
    protected final synchronized SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    protected final synchronized SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

}
