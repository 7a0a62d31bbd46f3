/*
 * Lazily builds the single Room database of rubbish rules and seeds it once, when it is first
 * created, with rows merged from the JSON asset and RubbishDataLoader's decoded lists; callers
 * then query it through getRubbishDao.
 */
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
import com.lanlevio.cleaner.db.test.RubbishDataLoader;
import com.lanlevio.cleaner.db.test.RubbishInfo;
import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lib.common.base.BaseApplication;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The rubbish rules database. On creation it is filled from the asset rubbish_rules.json (ad and
 * cache rows, carrying their own gt) and, through RubbishDataLoader, from new1.json (TYPE_VIDEO)
 * and new_residue.json (TYPE_RESIDUE): the loader stores those encoded in TestDataBase and they are
 * read back decoded.
 */
@Database(entities = {RubbishEntity.class}, version = 1, exportSchema = false)
public abstract class AppRubbishDataBase extends RoomDatabase {
    private static final String DB_NAME = "cleaner_rubbish.db";
    private static volatile AppRubbishDataBase instance;

    // Double-checked locking over the volatile instance: the second null test inside the lock
    // keeps two threads from each building a database.
    public static AppRubbishDataBase getInstance() {
        if (instance == null) {
            synchronized (AppRubbishDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(BaseApplication.getInstance(), AppRubbishDataBase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .addCallback(new Callback() {
                                // Room calls this only when the database is created, so the rules
                                // are loaded then and not again on later opens.
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    List<RubbishInfo> rules = readRules("rubbish_rules.json");
                                    // Both imports have to run before logDecryptedRubbish, which
                                    // reads back what they stored.
                                    RubbishDataLoader.importVideoRubbish();
                                    RubbishDataLoader.importResidueRubbish();
                                    rules.addAll(RubbishDataLoader.logDecryptedRubbish());
                                    for (RubbishInfo rule : rules) {
                                        ContentValues values = new ContentValues();
                                        values.put("an", rule.appName);
                                        values.put("pn", rule.packageName);
                                        values.put("gt", rule.garbageType);
                                        values.put("fp", rule.filePath);
                                        values.put("rp", rule.residuePath);
                                        // The values carry no id, so the autoincrement key is
                                        // fresh for every row and REPLACE never fires: a rule
                                        // listed twice is stored twice.
                                        db.insert("rubbish_table", SQLiteDatabase.CONFLICT_REPLACE, values);
                                    }
                                }
                            })
                            .build();
                }
            }
        }
        return instance;
    }

    // Any exception, such as a missing asset or malformed JSON, is printed and becomes an empty
    // mutable list, so seeding goes on with the loader's rules alone; the list must be mutable
    // because onCreate adds to it.
    private static List<RubbishInfo> readRules(String asset) {
        try (InputStreamReader reader = new InputStreamReader(BaseApplication.getInstance().getAssets().open(asset), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<RubbishInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public abstract RubbishDao getRubbishDao();
}
