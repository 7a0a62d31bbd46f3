package com.lanlevio.cleaner.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lib.common.base.BaseApplication;

import java.io.InputStreamReader;
import java.util.List;

/**
 * The rubbish rules database. On creation it is filled from the assets rubbish_rules.json (rows
 * carrying their own gt), new1.json (TYPE_VIDEO) and new_residue.json (TYPE_RESIDUE).
 */
@Database(entities = {RubbishEntity.class}, version = 1, exportSchema = false)
public abstract class AppRubbishDataBase extends RoomDatabase {
    private static final String DB_NAME = "cleaner_rubbish.db";
    private static volatile AppRubbishDataBase instance;

    public static AppRubbishDataBase getInstance() {
        if (instance == null) {
            synchronized (AppRubbishDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(BaseApplication.getInstance(), AppRubbishDataBase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .addCallback(new Callback() {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    loadRules(db, "rubbish_rules.json", null);
                                    loadRules(db, "new1.json", "TYPE_VIDEO");
                                    loadRules(db, "new_residue.json", "TYPE_RESIDUE");
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }

    private static void loadRules(SupportSQLiteDatabase db, String asset, String groupType) {
        try (InputStreamReader reader = new InputStreamReader(BaseApplication.getInstance().getAssets().open(asset), "UTF-8")) {
            List<RubbishEntity> rules = new Gson().fromJson(reader, new TypeToken<List<RubbishEntity>>() {
            }.getType());
            for (RubbishEntity rule : rules) {
                ContentValues values = new ContentValues();
                values.put("an", rule.appName);
                values.put("pn", rule.packageName);
                values.put("gt", groupType != null ? groupType : rule.groupType);
                values.put("fp", rule.filePath);
                values.put("rp", rule.relativePath);
                db.insert("rubbish_table", SQLiteDatabase.CONFLICT_REPLACE, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract RubbishDao getRubbishDao();
}
