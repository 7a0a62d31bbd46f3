/*
 * Maps one rubbish_table row for both Room and Gson. Each string field uses the same short key
 * (fp, gt, an, pn, rp) as its column and its JSON name, so a table row and a JSON object line up
 * field for field.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "rubbish_table")
public class RubbishInfo {
    public static final String TYPE_AD = "TYPE_AD";
    public static final String TYPE_CACHE = "TYPE_CACHE";
    public static final String TYPE_CACHE_PIC = "TYPE_CACHE_PIC";
    public static final String TYPE_RESIDUE = "TYPE_RESIDUE";
    public static final String TYPE_RUBBISH_PIC = "TYPE_RUBBISH_PIC";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    @SerializedName(value="fp")
    @ColumnInfo(name="fp")
    public String filePath;
    @SerializedName(value="gt")
    @ColumnInfo(name="gt")
    public String garbageType;
    @ColumnInfo(name="id")
    @PrimaryKey(autoGenerate=true)
    public long id;
    @SerializedName(value="an")
    @ColumnInfo(name="an")
    public String appName;
    @SerializedName(value="pn")
    @ColumnInfo(name="pn")
    public String packageName;
    @SerializedName(value="rp")
    @ColumnInfo(name="rp")
    public String residuePath;
}
