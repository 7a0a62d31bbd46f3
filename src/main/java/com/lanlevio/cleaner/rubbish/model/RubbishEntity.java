package com.lanlevio.cleaner.rubbish.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.lanlevio.cleaner.db.test.RubbishInfo;

/**
 * One rule row of rubbish_table: a folder (fp, under the storage root, starting with "/") that an
 * app (pn, an) leaves as rubbish of a group type (gt). size is filled by the scanners.
 */
@Entity(tableName = "rubbish_table")
public class RubbishEntity {
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long rowId;
    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;
    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;
    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String groupType;
    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;
    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String relativePath;
    @Ignore
    public transient long size;

    public RubbishEntity copy() {
        RubbishEntity entity = new RubbishEntity();
        entity.rowId = rowId;
        entity.appName = appName;
        entity.packageName = packageName;
        entity.groupType = groupType;
        entity.filePath = filePath;
        entity.relativePath = relativePath;
        entity.size = size;
        return entity;
    }

    public RubbishInfo toRecord() {
        RubbishInfo info = new RubbishInfo();
        info.id = rowId;
        info.appName = appName;
        info.packageName = packageName;
        info.garbageType = groupType;
        info.filePath = filePath;
        info.residuePath = relativePath;
        return info;
    }
}
