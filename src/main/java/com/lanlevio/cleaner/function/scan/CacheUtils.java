/*
 * Static helpers shared by the scanners: grouping rubbish records by package name and turning
 * stored relative paths into absolute ones.
 */
package com.lanlevio.cleaner.function.scan;

import com.lanlevio.cleaner.rubbish.model.RubbishEntity;
import com.lib.common.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CacheUtils {

    /**
     * Records keep their input order within each package, but the HashMap gives no order across
     * packages, and a null package name becomes its own key.
     */
    public static Map<String, List<RubbishEntity>> groupByPackage(List<RubbishEntity> entityList) {
        Map<String, List<RubbishEntity>> mapping = new HashMap<>();
        for (RubbishEntity entity : entityList) {
            List<RubbishEntity> list = mapping.get(entity.packageName);
            if (list == null) {
                list = new ArrayList<>();
                mapping.put(entity.packageName, list);
            }
            list.add(entity);
        }
        return mapping;
    }

    /**
     * Plain concatenation with no separator added: a root of "/r" and a path of "/a" give "/r/a".
     */
    public static String resolvePath(String protoPath) {
        return FileUtils.getStorageRoot() + protoPath;
    }

}
