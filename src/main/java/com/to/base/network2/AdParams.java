/*
 * Gathers an ad event's descriptive fields in public fields and flattens them into a map for a
 * request. toMap always writes all twelve keys into a new HashMap, even when a field is null.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

public class AdParams {
    public String adPlaceId;
    public String adScene;
    public String adSceneId;
    public String adSource;
    public String adType;
    public String appName;
    public String description;
    public String packageName;
    public String source;
    public String title;
    public String picUrl;
    public String pageUrl;

    /**
     * Null fields stay as null map values. HttpPostClient.doPost turns them into "", and because
     * this map is a fresh mutable HashMap, doPost can also add its own entries to it.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("adPlaceId", adPlaceId);
        map.put("adScene", adScene);
        map.put("adSceneId", adSceneId);
        map.put("adSource", adSource);
        map.put("adType", adType);
        map.put("appName", appName);
        map.put("description", description);
        map.put("packageName", packageName);
        map.put("source", source);
        map.put("title", title);
        map.put("picUrl", picUrl);
        map.put("pageUrl", pageUrl);
        return map;
    }
}
