/*
 * Wraps an SQLiteOpenHelper whose database name, version, creation and upgrade steps come from
 * abstract methods that a subclass supplies. The DAOs get databases through getWritableDb and
 * getReadableDb. Opening the database runs create on a new file, or upgrade when the stored
 * version is below getVersion.
 */
package app.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DatabaseHelper {
    private OpenHelper helper;

    public DatabaseHelper(Context context) {
        // getDatabaseName and getVersion run inside this constructor before a subclass's own
        // fields are set, so their results must not depend on those fields.
        this.helper = new OpenHelper(context, getDatabaseName());
    }

    public final synchronized SQLiteDatabase getWritableDb() {
        SQLiteDatabase database = null;
        try {
            // If opening fails, this returns null instead of throwing; getReadableDb has no such
            // guard.
            database = helper.getWritableDatabase();
            return database;
        } catch (Exception e) {
            return database;
        }
    }

    public final SQLiteDatabase getReadableDb() {
        return helper.getReadableDatabase();
    }


    protected abstract void reset();

    protected abstract int getVersion();

    protected abstract String getDatabaseName();

    protected abstract void upgrade(SQLiteDatabase db);

    protected abstract void create(SQLiteDatabase db);

    private final class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String databaseName) {
            super(context, databaseName, null, DatabaseHelper.this.getVersion());//传入子类的版本号
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            DatabaseHelper.this.create(db);
        }

        /**
         * The empty body replaces the default, which throws when the stored version is above getVersion().
         */
        @Override
        public final void onDowngrade(SQLiteDatabase db,
                                      int i, int j) {
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db,
                                    int i, int j) {
            // upgrade receives only the database, not the old and new version numbers.
            DatabaseHelper.this.upgrade(db);
        }
    }
}
