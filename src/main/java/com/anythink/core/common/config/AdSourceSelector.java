/*
 * Holds one ad source's settings (keys, network name, per-size banner source ids, tracking and
 * fallback values) and turns them into a request-specific list of values. filterValues picks
 * values by the request's format and, for format "2", by its banner size, returning null if any
 * required value is missing. isExpired compares loadTimestamp with the request's cache time.
 * fillPlaceholders substitutes {key} tokens using the JSON text in configJson. Setters populate
 * the fields first, and these methods read whatever has been set, treating null and empty strings
 * alike as absent.
 */
package com.anythink.core.common.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class AdSourceSelector extends AdConfigBase<AdRequestItem> {

    /**
     * JSON object text read by fillPlaceholders; when it is null or not valid JSON,
     * fillPlaceholders returns its input unchanged.
     */
    private String configJson;
    /**
     * These two fields are public and can be read or written directly despite the private
     * accessors below. isExpired measures from loadTimestamp, not from loadTime.
     */
    public int sortRank;
    public long loadTime;

    private String apiKey;
    private String networkName;
    private String placementKey;
    private String bidderKey;
    private String impressionUrl;
    private String trackingUrl;
    private String currency;
    private String dataTag;
    private String responseCode;

    /**
     * isExpired measures from this time, in the same milliseconds as System.currentTimeMillis, so
     * it must be set before isExpired gives a meaningful answer.
     */
    private long loadTimestamp;
    private String errorMessage;
    /**
     * filterValues picks one of these per-size ids for format "2": banner50 for 320x50 and any
     * unrecognised size, banner90 for 320x90, rect for 300x250, and leader for 728x90.
     */
    private String banner50SourceId;
    private String banner90SourceId;
    private String rectSourceId;
    private String leaderSourceId;
    private int volatileFlag;

    private void setLoadTime(long l) {
        this.loadTime = l;
    }

    private long getLoadTimestamp() {
        return loadTimestamp;
    }

    private void setSortRank(int i) {
        this.sortRank = i;
    }

    private long getLoadTime() {
        return loadTime;
    }

    private int getSortRank() {
        return sortRank;
    }

    private String getConfigJson() {
        return configJson;
    }

    public final String getApiKey() {
        return apiKey;
    }

    public final String getNetworkName() {
        return networkName;
    }

    public final String getPlacementKey() {
        return placementKey;
    }

    public final String getBidderKey() {
        return bidderKey;
    }

    public final String getImpressionUrl() {
        return impressionUrl;
    }

    public final String getTrackingUrl() {
        return trackingUrl;
    }

    public final String getCurrency() {
        return currency;
    }

    public final String getDataTag() {
        return dataTag;
    }

    public final String getResponseCode() {
        return responseCode;
    }

    // 按广告格式收集非空的配置值，缺少必需值时返回 null
    @Override
    public final List<String> filterValues(AdRequestItem adRequestItem) {
        AdRequestItem request = adRequestItem;
        ArrayList arrayList = new ArrayList();
        TextUtils.equals(String.valueOf(request.getFormat()), "0");
        boolean valid = true;
        if (TextUtils.equals(String.valueOf(request.getFormat()), "2")) {
            boolean sourceAdded = false;
            String size = request.getBannerSize();
            char sizeIndex = '\uffff';
            switch (size) {
                case "320x50":
                    sizeIndex = 3;
                    break;
                case "320x90":
                    sizeIndex = 0;
                    break;
                case "300x250":
                    sizeIndex = 1;
                    break;
                case "728x90":
                    sizeIndex = 2;
                    break;
            }
            // For 320x90, 300x250 and 728x90, an empty size-specific id falls back to clickUrl,
            // but only a size-specific id sets sourceAdded. The default branch has no clickUrl
            // fallback, so 320x50 with an empty banner50SourceId adds nothing here.
            switch (sizeIndex) {
                case 0:
                    if (!TextUtils.isEmpty(banner90SourceId)) {
                        arrayList.add(banner90SourceId);
                        sourceAdded = true;
                    } else if (!TextUtils.isEmpty(clickUrl)) {
                        arrayList.add(clickUrl);
                    } else {
                        valid = false;
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(rectSourceId)) {
                        arrayList.add(rectSourceId);
                        sourceAdded = true;
                    } else if (!TextUtils.isEmpty(clickUrl)) {
                        arrayList.add(clickUrl);
                    } else {
                        valid = false;
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(leaderSourceId)) {
                        arrayList.add(leaderSourceId);
                        sourceAdded = true;
                    } else if (!TextUtils.isEmpty(clickUrl)) {
                        arrayList.add(clickUrl);
                    } else {
                        valid = false;
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(banner50SourceId)) {
                        arrayList.add(banner50SourceId);
                        sourceAdded = true;
                    }
                    break;
            }
            // Whenever no size-specific id was added, imageBackup becomes required. For example,
            // 300x250 with rectSourceId empty, clickUrl "c", imageBackup "b" and extraParams "e"
            // yields [c, b, e]. If imageBackup is also empty, the method returns null.
            if (!sourceAdded) {
                if (!TextUtils.isEmpty(imageBackup)) {
                    arrayList.add(imageBackup);
                } else {
                    valid = false;
                }
            }
            if (!TextUtils.isEmpty(extraParams)) {
                arrayList.add(extraParams);
            }
        }
        // Format "1" requires imageBackup, clickUrl and fallbackUrl. The list order is
        // imageBackup, then extraParams if present, then clickUrl, then fallbackUrl.
        if (TextUtils.equals(String.valueOf(request.getFormat()), "1")) {
            if (!TextUtils.isEmpty(imageBackup)) {
                arrayList.add(imageBackup);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(extraParams)) {
                arrayList.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                arrayList.add(clickUrl);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(fallbackUrl)) {
                arrayList.add(fallbackUrl);
            } else {
                valid = false;
            }
        }
        // Format "3" matches format "1", except that fallbackUrl is added and required only when
        // flag is 1. The concatenation produces the same string as String.valueOf, so the
        // comparison works the same way.
        if (TextUtils.equals(request.getFormat() + "", "3")) {
            if (!TextUtils.isEmpty(imageBackup)) {
                arrayList.add(imageBackup);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(extraParams)) {
                arrayList.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                arrayList.add(clickUrl);
            } else {
                valid = false;
            }
            if (flag == 1) {
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    arrayList.add(fallbackUrl);
                } else {
                    valid = false;
                }
            }
        }
        // Format "4" requires only clickUrl, placed after the optional extraParams.
        if (TextUtils.equals(String.valueOf(request.getFormat()), "4")) {
            if (!TextUtils.isEmpty(extraParams)) {
                arrayList.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                arrayList.add(clickUrl);
            } else {
                valid = false;
            }
        }
        // A format outside "1" to "4" matches no block, so valid stays true and an empty list
        // comes back rather than null. Any single missing required value discards everything
        // already collected.
        return valid ? arrayList : null;
    }

    public final void setVolatileFlag(int i) {
        this.volatileFlag = i;
    }

    public final void setBanner50SourceId(String str) {
        this.banner50SourceId = str;
    }

    public final void setBanner90SourceId(String str) {
        this.banner90SourceId = str;
    }

    public final void setRectSourceId(String str) {
        this.rectSourceId = str;
    }

    public final void setLeaderSourceId(String str) {
        this.leaderSourceId = str;
    }

    public final String getBanner90SourceId() {
        return banner90SourceId;
    }

    public final String getRectSourceId() {
        return rectSourceId;
    }

    public final String getLeaderSourceId() {
        return leaderSourceId;
    }

    public final int getVolatileFlag() {
        return volatileFlag;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }

    // 与 filterValues 逻辑相同
    private List<String> buildSourceList(AdRequestItem adRequestItem) {
        ArrayList<String> arrayList = new ArrayList<>();
        TextUtils.equals(String.valueOf(adRequestItem.getFormat()), "0");
        boolean valid = true;
        if (TextUtils.equals(String.valueOf(adRequestItem.getFormat()), "2")) {
            boolean sourceAdded = false;
            String size = adRequestItem.getBannerSize();
            char sizeIndex = '\uffff';
            switch (size) {
                case "320x50":
                    sizeIndex = 3;
                    break;
                case "320x90":
                    sizeIndex = 0;
                    break;
                case "300x250":
                    sizeIndex = 1;
                    break;
                case "728x90":
                    sizeIndex = 2;
                    break;
            }
            switch (sizeIndex) {
                case 0:
                    if (!TextUtils.isEmpty(banner90SourceId)) {
                        arrayList.add(banner90SourceId);
                        sourceAdded = true;
                    } else if (!TextUtils.isEmpty(clickUrl)) {
                        arrayList.add(clickUrl);
                    } else {
                        valid = false;
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(rectSourceId)) {
                        arrayList.add(rectSourceId);
                        sourceAdded = true;
                    } else if (!TextUtils.isEmpty(clickUrl)) {
                        arrayList.add(clickUrl);
                    } else {
                        valid = false;
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(leaderSourceId)) {
                        arrayList.add(leaderSourceId);
                        sourceAdded = true;
                    } else if (!TextUtils.isEmpty(clickUrl)) {
                        arrayList.add(clickUrl);
                    } else {
                        valid = false;
                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(banner50SourceId)) {
                        arrayList.add(banner50SourceId);
                        sourceAdded = true;
                    }
                    break;
            }
            if (!sourceAdded) {
                if (!TextUtils.isEmpty(imageBackup)) {
                    arrayList.add(imageBackup);
                } else {
                    valid = false;
                }
            }
            if (!TextUtils.isEmpty(extraParams)) {
                arrayList.add(extraParams);
            }
        }
        if (TextUtils.equals(String.valueOf(adRequestItem.getFormat()), "1")) {
            if (!TextUtils.isEmpty(imageBackup)) {
                arrayList.add(imageBackup);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(extraParams)) {
                arrayList.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                arrayList.add(clickUrl);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(fallbackUrl)) {
                arrayList.add(fallbackUrl);
            } else {
                valid = false;
            }
        }
        if (TextUtils.equals(adRequestItem.getFormat() + "", "3")) {
            if (!TextUtils.isEmpty(imageBackup)) {
                arrayList.add(imageBackup);
            } else {
                valid = false;
            }
            if (!TextUtils.isEmpty(extraParams)) {
                arrayList.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                arrayList.add(clickUrl);
            } else {
                valid = false;
            }
            if (flag == 1) {
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    arrayList.add(fallbackUrl);
                } else {
                    valid = false;
                }
            }
        }
        if (TextUtils.equals(String.valueOf(adRequestItem.getFormat()), "4")) {
            if (!TextUtils.isEmpty(extraParams)) {
                arrayList.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                arrayList.add(clickUrl);
            } else {
                valid = false;
            }
        }
        // The null-versus-list rule is the same: null on any missing required value, and an empty
        // list for a format no block handles.
        return valid ? arrayList : null;
    }

    public final void setImpressionUrl(String s) {
        impressionUrl = s;
    }

    public final void setTrackingUrl(String s) {
        trackingUrl = s;
    }

    public final void setCurrency(String s) {
        currency = s;
    }

    public final void setDataTag(String s) {
        dataTag = s;
    }

    public final void setResponseCode(String s) {
        responseCode = s;
    }

    // 用 configJson 中的键值替换文本里的 {key} 占位符
    public final String fillPlaceholders(String text) {
        try {
            // The JSONObject constructor throws for null or malformed configJson, and the catch
            // below then returns text untouched.
            JSONObject json = new JSONObject(configJson);
            for (Iterator keys = json.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                // Each key is placed inside a regular expression, and each value is passed as the
                // replacement string to replaceAll. If replaceAll throws for some pair, the loop
                // stops and text keeps the substitutions already made. For example, configJson
                // {"id":"7"} turns "a{id}b" into "a7b".
                text = text.replaceAll("\\{" + key + "\\}", json.optString(key));
            }
        } catch (Throwable e) {
        }
        return text;
    }

    public final void setErrorMessage(String s) {
        this.errorMessage = s;
    }

    public final void setApiKey(String s) {
        this.apiKey = s;
    }

    public final void setNetworkName(String s) {
        this.networkName = s;
    }

    public final void setPlacementKey(String s) {
        this.placementKey = s;
    }

    public final void setBidderKey(String s) {
        this.bidderKey = s;
    }

    public final void setConfigJson(String s) {
        this.configJson = s;
    }

    public final String getBanner50SourceId() {
        return banner50SourceId;
    }

    public final void setLoadTimestamp(long j) {
        this.loadTimestamp = j;
    }

    public final boolean isExpired(AdRequestItem adRequestItem) {
        // A null request counts as expired.
        if (adRequestItem == null) {
            return true;
        }
        // The entry is expired when the elapsed milliseconds strictly exceed the cache time. For
        // example, loadTimestamp 1000, now 6000 and cache time 4000 give 5000 > 4000, so expired;
        // a cache time of 5000 gives not expired. If loadTimestamp was never set it is 0, so the
        // elapsed value is the whole current epoch time.
        return System.currentTimeMillis() - loadTimestamp > adRequestItem.getCacheTime();
    }

    @Override
    public final int getType() {
        // This subclass identifies itself with TYPE_FIRST, which is 1.
        return TYPE_FIRST;
    }
}
