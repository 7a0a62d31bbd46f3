package com.lanlevio.cleaner.db;

import com.lanlevio.cleaner.rubbish.model.RubbishEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanners' questions to the rubbish rules database.
 */
public final class RubbishQueries {

    private static RubbishDao dao() {
        return AppRubbishDataBase.getInstance().getRubbishDao();
    }

    private static List<RubbishEntity> filter(List<RubbishEntity> rows, List<String> packages, boolean included) {
        List<RubbishEntity> result = new ArrayList<>();
        for (RubbishEntity row : rows) {
            if (packages.contains(row.packageName) == included) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * Ad junk folders of the given (installed) packages.
     */
    public static List<RubbishEntity> getAdRubbishIncluding(List<String> packages) {
        return filter(dao().findByType("TYPE_AD"), packages, true);
    }

    /**
     * Cache and data folders of the given (installed) packages.
     */
    public static List<RubbishEntity> getAllIncluding(List<String> packages) {
        return filter(dao().findCleanableItems(), packages, true);
    }

    /**
     * Residue folders of packages that are not among the given (installed) ones.
     */
    public static List<RubbishEntity> getResidueExcluding(List<String> packages) {
        return filter(dao().findByType("TYPE_RESIDUE"), packages, false);
    }

    public static List<RubbishEntity> getVideoRubbish() {
        return dao().findByType("TYPE_VIDEO");
    }

    public static List<RubbishEntity> getRubbishByType(String type) {
        return dao().findByType(type);
    }

    public static void deleteApkItems() {
        dao().deleteApkItems();
    }

    public static void insertAll(List<RubbishEntity> entities) {
        dao().insertAll(entities);
    }
}
