/*
 * Abstract, serializable base for ad configuration objects, made of string and int fields plus two
 * abstract hooks. Every field has a final setter, and most have a public final getter. Subclasses
 * report their kind through getType using the TYPE_ constants. They also implement filterValues to
 * build a list of values from a request of type T. Fields start as null or 0 and keep whatever was
 * last set; within this class only hasFallbackUrl interprets a value.
 */
package com.anythink.core.common.config;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public abstract class AdConfigBase<T extends AdBaseInfo> implements Serializable {

    /**
     * These are getType return values: AdSourceSelector returns TYPE_FIRST, while LabelConfig and
     * CacheEntryConfig return the constants named TYPE_SECOND and TYPE_THIRD.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    protected String placementId;

    protected String imageUrl;
    protected String subtitle;
    protected String nativeTag;
    protected String sizeKey;
    /**
     * AdSourceSelector.filterValues requires imageBackup for formats "1" and "3". It also requires
     * it for banners whenever no size-specific source id was added.
     */
    protected String imageBackup;

    protected String description;
    protected String packageName;
    /**
     * AdSourceSelector.filterValues requires fallbackUrl for format "1", and for format "3" only
     * when flag is 1.
     */
    protected String fallbackUrl;
    protected String defaultValue;
    protected String title;

    protected AdConfigBase() {}

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setNativeTag(String nativeTag) {
        this.nativeTag = nativeTag;
    }

    public final void setSizeKey(String sizeKey) {
        this.sizeKey = sizeKey;
    }

    public final void setImageBackup(String imageBackup) {
        this.imageBackup = imageBackup;
    }

    public final void setSkipTag(String s) {
        this.skipTag = s;
    }

    public final void setClickUrl(String s) {
        this.clickUrl = s;
    }

    public final void setExtraParams(String s) {
        this.extraParams = s;
    }

    public final void setLinkUrl(String s) {
        this.linkUrl = s;
    }

    public final void setFallbackUrl(String s) {
        this.fallbackUrl = s;
    }

    public final void setTitle(String s) {
        this.title = s;
    }

    public final void setDescription(String s) {
        this.description = s;
    }

    public final void setPackageName(String s) {
        this.packageName = s;
    }

    public final void setDefaultValue(String s) {
        this.defaultValue = s;
    }

    public final void setTemplateUrl(String s) {
        this.templateUrl = s;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    protected String skipTag;

    protected String linkUrl;
    /**
     * extraParams is optional in every filterValues branch: it is appended when non-empty and
     * never makes the result null.
     */
    protected String extraParams;
    /**
     * filterValues requires clickUrl for formats "1", "3" and "4". For the 320x90, 300x250 and
     * 728x90 banner sizes it is the fallback when the size-specific id is empty.
     */
    protected String clickUrl;

    protected int timeout;
    protected int priority;

    /**
     * filterValues reads flag only for format "3", where a value of exactly 1 makes fallbackUrl
     * required.
     */
    protected int flag;
    protected int weight;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    protected String templateUrl;

    public final void setWeight(int i) {
        this.weight = i;
    }

    public final void setPlacementId(String s) {
        this.placementId = s;
    }

    public final int getWeight() {
        return weight;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getNativeTag() {
        return nativeTag;
    }

    private String getSkipTag() {
        return skipTag;
    }

    public final String getSizeKey() {
        return sizeKey;
    }

    public final String getImageBackup() {
        return imageBackup;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final String getExtraParams() {
        return extraParams;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    public final String getFallbackUrl() {
        return fallbackUrl;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDescription() {
        return description;
    }

    private String getTemplateUrl() {
        return templateUrl;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getDefaultValue() {
        return defaultValue;
    }

    public final int getFlag() {
        return flag;
    }

    public final void setFlag(int i) {
        this.flag = i;
    }

    public final int getTimeout() {
        return timeout;
    }

    /**
     * True only for a non-null, non-empty fallbackUrl, because TextUtils.isEmpty treats null and
     * "" alike; a whitespace-only string still counts as present.
     */
    public final boolean hasFallbackUrl() {
        return !TextUtils.isEmpty(fallbackUrl);
    }

    public final int getPriority() {
        return priority;
    }

    public abstract int getType();

    /**
     * The implementation in AdSourceSelector returns null rather than a partial list when a
     * required value is missing, so callers must check for null before using the list.
     */
    public abstract List<String> filterValues(T obj);
}
