/*
 * Holds one ad request: its ids, options and an ordered queue of platform configs fetched by scene
 * at build time. currentConfig is the config in use, and the platform getters read it, returning
 * empty strings when it is null. Polling the queue, in build or hasNextConfig, removes the next
 * config and makes it current, so the queue only shrinks. AdManager's loader lookup relies on this
 * to try each config once.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.to.adsdk.nativerender.BaseNativeStyle;
import com.to.base.network2.AdItem;

import java.util.LinkedList;

import app.sdk.internal.AdConfigHelper;
import app.sdk.internal.SdkInitState;

public class AdRequest {
    private String requestId;
    private String sceneId;
    private String slotId;
    private String adKey;
    /** 广告模式 */
    private int adMode;
    private BaseNativeStyle config;
    private int timeout;
    /**
     * Configs still to try, excluding currentConfig; null when the lookup at build returned none.
     * copyFrom shares this list, so polling through either request advances both.
     */
    public LinkedList<AdItem> pendingConfigs;
    public AdItem currentConfig;
    private int maxRetries;
    private boolean test;
    private int priority;

    /**
     * Each request starts with a random id from AdDotHelper; build keeps it, while setRequestId or
     * copyFrom replace it.
     */
    public AdRequest() {
        this.requestId = AdDotHelper.createRandomKey();
    }

    /**
     * Returns true only when a config was taken. On a null or empty queue currentConfig keeps its
     * value, so after exhaustion it still points at the last config tried.
     */
    private boolean pollNextConfig() {
        if (pendingConfigs == null || pendingConfigs.isEmpty()) {
            return false;
        }
        AdItem next = pendingConfigs.poll();
        if (next != null) {
            currentConfig = next;
            return true;
        }
        return false;
    }

    private void advanceConfig() {
        pollNextConfig();
    }

    public String getAdKey() {
        return adKey;
    }

    public int getAdMode() {
        return adMode;
    }

    /**
     * True for platform types "1" and "4" of the current config, so the result can change as the
     * queue advances.
     */
    public boolean isRewardedType() {
        return "1".equals(getPlatformType()) || "4".equals(getPlatformType());
    }

    public String getPlatformKey() {
        return currentConfig == null ? "" : currentConfig.getB1();
    }

    public BaseNativeStyle getConfig() {
        return config;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppKey() {
        return currentConfig == null ? "" : this.currentConfig.getExtra();
    }

    public int getPriority() {
        return priority;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Not a pure query: a true result has already removed the next config and made it current, so
     * calling this only to check skips a config.
     */
    public boolean hasNextConfig() {
        return pollNextConfig();
    }

    public boolean isTest() {
        return test;
    }

    public String getPlatformId() {
        return currentConfig == null ? "": currentConfig.getB2();
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getPlatformType() {
        return currentConfig == null ? "" : currentConfig.getAdsPlatform();
    }

    /**
     * Copies only the id and config state. The queue reference is shared, not copied, and scene,
     * slot, key and options keep this request's own values.
     */
    public void copyFrom(AdRequest adRequest) {
        if (adRequest != null) {
            this.requestId = adRequest.getRequestId();
            this.pendingConfigs = adRequest.pendingConfigs;
            this.currentConfig = adRequest.currentConfig;
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Returns "" with no current config. When the new-user id is empty, the old-user id is
     * returned as is, even if it is empty too.
     */
    public String getAdUnitId() {
        String adUnitId = "";
        if (currentConfig != null) {
            // Falls back to whichever id is set; with both set, the install state decides
            if (TextUtils.isEmpty(currentConfig.getNewUserAdsId())) {
                adUnitId = currentConfig.getOldUserAdsId();
            } else if (TextUtils.isEmpty(currentConfig.getOldUserAdsId())) {
                adUnitId = currentConfig.getNewUserAdsId();
            } else {
                adUnitId = SdkInitState.isNewInstall() ?
                        currentConfig.getNewUserAdsId() : currentConfig.getOldUserAdsId();
            }
        }

        return adUnitId;
    }

    public void setCurrentConfig(AdItem currentConfig) {
        this.currentConfig = currentConfig;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public static class AdRequestBuilder {
        private String requestId;
        private String adKey;
        /** 广告模式 */
        private int adMode;
        private BaseNativeStyle config;
        private int maxRetries;
        private String slotId;
        private boolean test;
        private int priority;
        private int timeout;

        public AdRequestBuilder(String adKey) {
            this.adKey = adKey;
        }

        public AdRequestBuilder setAdMode(int adMode) {
            this.adMode = adMode;
            return this;
        }

        public AdRequestBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AdRequestBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdRequestBuilder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public AdRequestBuilder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public AdRequestBuilder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public AdRequestBuilder setConfig(BaseNativeStyle config) {
            this.config = config;
            return this;
        }

        public AdRequestBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdRequest build() {
            AdRequest adRequest = new AdRequest();
            adRequest.adKey = adKey;
            adRequest.adMode = adMode;
            adRequest.priority = priority;
            adRequest.test = test;
            adRequest.slotId = slotId;
            // The builder's requestId becomes the scene id and the config lookup key; the
            // request's own id stays the random one from the constructor.
            adRequest.sceneId = requestId;
            LinkedList<AdItem> lstAdPlatformConfig = AdConfigHelper.getInstance().getAdConfigList(
                    requestId
            );
            if (lstAdPlatformConfig != null && !lstAdPlatformConfig.isEmpty()) {
                // A new list, so polling removes entries only from this request's queue and not
                // from the list AdConfigHelper returned.
                adRequest.pendingConfigs = new LinkedList<>(lstAdPlatformConfig);
            }
            // Makes the first config current; with no configs currentConfig stays null and the
            // platform getters return empty strings.
            adRequest.advanceConfig();
            adRequest.maxRetries = maxRetries;
            adRequest.config = config;
            adRequest.timeout = timeout;
            return adRequest;
        }
    }
}
