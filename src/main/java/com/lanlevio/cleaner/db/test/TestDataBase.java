/*
 * Room database for rubbish_table, built once as a process-wide instance when the class first
 * loads. BaseApplication's instance must therefore already exist by then. allowMainThreadQueries
 * lets DAO calls run on the main thread.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lib.common.base.BaseApplication;

@Database(entities={RubbishInfo.class}, version=1, exportSchema=false)
public abstract class TestDataBase
extends RoomDatabase {
    private static final String DB_NAME = "cleaner_backup.db";
    private static final TestDataBase INSTANCE = TestDataBase.createDatabase();

    public static TestDataBase getInstance() {
        return INSTANCE;
    }

    private static TestDataBase createDatabase() {
        return Room.databaseBuilder(BaseApplication.getInstance(), TestDataBase.class, DB_NAME).allowMainThreadQueries().build();
    }

    public abstract RubbishDao rubbishDao();
}
