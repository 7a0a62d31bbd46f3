/*
 * Declares the Room queries on rubbish_table. They cover a bulk insert that replaces rows on an id
 * clash, reads of every row or of rows filtered by package (pn) or by group type (gt), a read of
 * four fixed gt values, and a delete of the 'TYPE_APK' rows.
 */
package com.lanlevio.cleaner.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlevio.cleaner.rubbish.model.RubbishEntity;

import java.util.List;

@Dao
public interface RubbishDao {
    @Query("select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'")
    List<RubbishEntity> findCleanableItems();

    @Query("delete from rubbish_table where gt = 'TYPE_APK'")
    void deleteApkItems();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishEntity> rubbishEntities);

    @Query("select * from rubbish_table")
    List<RubbishEntity> findAll();

    @Query("select * from rubbish_table where pn = :pkg")
    List<RubbishEntity> findByPackage(String pkg);

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishEntity> findByType(String type);
}
