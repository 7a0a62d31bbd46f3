/*
 * Room DAO over rubbish_table, with a batch insert that overwrites rows on key conflict and reads
 * of all rows or of rows filtered on the gt column.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RubbishDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishInfo> rubbishInfoList);

    @Query("select * from rubbish_table")
    List<RubbishInfo> findAll();

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishInfo> findByType(String type);

    /**
     * Rows whose gt is NULL match neither this query nor findByType.
     */
    @Query("select * from rubbish_table where gt != :type")
    List<RubbishInfo> findByTypeNot(String type);
}
