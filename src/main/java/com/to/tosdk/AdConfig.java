/*
 * Ad settings object filled through its nested Builder. The Builder collects values through
 * chainable setters, and build copies them into a new AdConfig whose public fields can still be
 * changed afterwards. Defaults differ between the two. The Builder starts with a 10 000 ms timeout
 * and enabled set to true, while an AdConfig made with new has timeout 0 and enabled false.
 * customData is an empty string on a bare config but null after build unless it was set.
 */
package com.to.tosdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdConfig {
    public String providerName;
    public String providerVersion;
    public String appId;
    public String appKey;
    public String sourceName;
    public String title;
    public String descriptionText;
    public String imageUrl; // 主图链接
    public String iconUrl;
    public String landingUrl;
    public String impressionUrl;
    public String clickUrl;
    public String bannerUrl;
    public String productName;
    public String trackingUrl;
    /**
     * Timeout in milliseconds, stored as a float. Its default is 10 000 on the Builder side and 0
     * on a bare config.
     */
    public float timeoutMs;
    public boolean showCloseButton;
    public int width;
    /**
     * autoLoad starts as true on both the config and the Builder, so it is false only when
     * setAutoLoad(false) is called or the field is set directly.
     */
    public boolean autoLoad = true;
    public boolean muted;
    public String customData = "";
    public String remark;
    public String callbackUrl;
    /**
     * False on a config made with new, but true on a built one unless setEnabled(false) was
     * called, because the Builder starts it as true.
     */
    public boolean enabled;
    public int priority;
    public int maxCount;
    /**
     * -1 marks that no drawable is set. Both the config and the Builder start at -1, and build
     * copies the Builder's value across.
     */
    @DrawableRes
    public int iconResId = -1;
    /**
     * Read by SdkMain.start: the ad config id, the TopOn app id and key, and the Umeng app key.
     * Builder has no setters for them: the host sets them on the built config.
     */
    public String configId;
    public String toponAppId;
    public String toponAppKey;
    public String umengAppKey;

    /**
     * Source-retention annotation, dropped at compile time. FORMAT_VIDEO (1) and FORMAT_IMAGE (2)
     * below are the format codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdFormat {
    }

    public static final int FORMAT_VIDEO = 1;
    public static final int FORMAT_IMAGE = 2;


    /**
     * Mutable builder. Each setter stores its argument as given, with no checks, and returns this
     * for chaining. Several fields are public and can also be assigned directly before build.
     */
    public static class Builder {
        public String providerName;
        public String providerVersion;
        private String appId;
        private String appKey;
        private String sourceName;
        public String title;
        private String descriptionText;
        private String imageUrl; // 主图链接
        private String iconUrl;
        public String landingUrl;
        public String impressionUrl;
        public String clickUrl;
        private String productName;
        private String bannerUrl;
        private String trackingUrl;

        /**
         * The default is 10 * 1000 = 10 000 ms, the upper end of the range declared on
         * setTimeoutMs.
         */
        private float timeoutMs = 10 * 1000;
        private boolean autoLoad = true;
        private boolean muted;
        private boolean showCloseButton;
        private int width;
        private String customData;
        private String remark;
        private String callbackUrl;
        private boolean enabled = true;
        private int priority;
        private int maxCount;
        @DrawableRes
        private int iconResId = -1;

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setDescriptionText(String descriptionText) {
            this.descriptionText = descriptionText;
            return this;
        }

        public Builder setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
            return this;
        }

        public Builder setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
            return this;
        }

        public Builder setTrackingUrl(String trackingUrl) {
            this.trackingUrl = trackingUrl;
            return this;
        }

        public Builder setImpressionUrl(String impressionUrl) {
            this.impressionUrl = impressionUrl;
            return this;
        }

        public Builder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder setIconResId(@DrawableRes int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return this;
        }

        /**
         * Sets productName and descriptionText together. It overwrites whatever setProductName or
         * setDescriptionText stored, and the last call of the three wins.
         */
        public Builder setProductInfo(String productName, String descriptionText) {
            this.productName = productName;
            this.descriptionText = descriptionText;
            return this;
        }

        public Builder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        /**
         * Stores the id and key as a pair. Passing null for one clears the value that was stored
         * before.
         */
        public Builder setAppCredentials(String appId, String appKey) {
            this.appId = appId;
            this.appKey = appKey;
            return this;
        }

        /**
         * Sets the main image URL and the icon URL at once, overwriting values from setImageUrl
         * and setIconUrl; the last call wins.
         */
        public Builder setMediaUrls(String imageUrl, String iconUrl) {
            this.imageUrl = imageUrl;
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setProvider(String providerName, String providerVersion) {
            this.providerName = providerName;
            this.providerVersion = providerVersion;
            return this;
        }

        /**
         * The FloatRange of 1 to 10000 is only a lint hint. The value is stored unchecked, so 0 or
         * a negative number passes through to the config.
         */
        public Builder setTimeoutMs(@FloatRange(from = 1, to = 10000) float timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Copies each Builder field into a new AdConfig, so changing the Builder later does not
         * reach a config already built. Calling build twice gives two independent objects.
         * configId and the TopOn and Umeng keys are not copied, so they keep their defaults until
         * the host assigns them.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig();
            config.customData = this.customData;
            config.muted = this.muted;
            config.showCloseButton = this.showCloseButton;
            config.bannerUrl = this.bannerUrl;
            config.iconResId = this.iconResId;
            config.sourceName = this.sourceName;
            config.autoLoad = this.autoLoad;
            config.width = this.width;
            config.trackingUrl = this.trackingUrl;
            config.productName = this.productName;
            config.descriptionText = this.descriptionText;
            config.imageUrl = this.imageUrl;
            config.iconUrl = this.iconUrl;
            config.appId = this.appId;
            config.appKey = this.appKey;
            config.title = this.title;
            config.landingUrl = this.landingUrl;
            config.providerName = this.providerName;
            config.providerVersion = this.providerVersion;
            config.timeoutMs = this.timeoutMs;
            config.impressionUrl = this.impressionUrl;
            config.clickUrl = this.clickUrl;
            config.callbackUrl = this.callbackUrl;
            config.remark = this.remark;
            config.enabled = this.enabled;
            config.priority = this.priority;
            config.maxCount = this.maxCount;
            return config;
        }
    }
}
