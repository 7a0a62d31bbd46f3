/*
 * An immutable record of where an ad came from: the trace id, the source and its ad id, the
 * platform and its ad id, the scene, and a passthrough AdInfo. It is populated only through
 * Builder. getPrice reads the price from the AdInfo. toString renders the non-empty fields as a
 * JSON object.
 */
package app.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.model.AdInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdTraceInfo {
    private String source;
    private String sourceAdId;
    private String platform;
    private String platformAdId;
    private String scene;
    /**
     * This may be null, in which case getPrice returns 0 and toString leaves out the atAdInfo key.
     */
    private AdInfo atAdInfo;
    private String traceId;

    public String getAdTraceId() {
        return traceId;
    }

    /**
     * 应用场景
     */
    public String getAdScene() {
        return scene;
    }

    public String getAdPlatformAdId() {
        return platformAdId;
    }

    /**
     * 广告平台
     */
    public String getAdPlatform() {
        return platform;
    }

    /**
     * 广告来源的广告id
     */
    public String getAdSourceAdId() {
        return sourceAdId;
    }

    /**
     * 广告来源
     */
    public String getAdSource() {
        return source;
    }

    /**
     * 透传广告信息
     */
    public AdInfo getAdSourceConfig() {
        return atAdInfo;
    }

    public double getPrice() {
        // The 0L literal is widened to the double 0.0 when no AdInfo is attached.
        return atAdInfo != null ? atAdInfo.getPrice() : 0L;
    }

    @Override
    @NonNull
    public String toString() {
        // Keys whose values are null or "" are left out. For example, traceId "t1" with every
        // other field empty gives {"adTraceId":"t1"}.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(traceId)) {
                jsonObject.put("adTraceId", traceId);
            }
            if (!TextUtils.isEmpty(source)) {
                jsonObject.put("adSource", source);
            }
            if (!TextUtils.isEmpty(sourceAdId)) {
                jsonObject.put("adSourceAdId", sourceAdId);
            }
            if (!TextUtils.isEmpty(platform)) {
                jsonObject.put("adPlatform", platform);
            }
            if (!TextUtils.isEmpty(platformAdId)) {
                jsonObject.put("adPlatformAdId", platformAdId);
            }
            if (!TextUtils.isEmpty(scene)) {
                jsonObject.put("adScene", scene);
            }
            if (atAdInfo != null) {
                // Stored as the string from AdInfo.toString, so it appears as a quoted JSON string
                // rather than a nested object.
                jsonObject.put("atAdInfo", atAdInfo.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    /**
     * Each setter returns the builder for chaining; a field that is never set stays null.
     */
    public static class Builder {
        private String source;
        private String sourceAdId;
        private String platform;
        private String platformAdId;
        private String scene;
        private AdInfo atAdInfo;
        private String traceId;

        public Builder setAdTraceId(String adTraceId) {
            this.traceId = adTraceId;
            return this;
        }

        public Builder setAdSource(String adSource) {
            this.source = adSource;
            return this;
        }

        public Builder setAdSourceAdId(String adSourceAdId) {
            this.sourceAdId = adSourceAdId;
            return this;
        }

        public Builder setAdScene(String adScene) {
            this.scene = adScene;
            return this;
        }

        public Builder setAdPlatformAdId(String adPlatformAdId) {
            this.platformAdId = adPlatformAdId;
            return this;
        }

        public Builder setAdPlatform(String adPlatform) {
            this.platform = adPlatform;
            return this;
        }

        public Builder setAdInfo(AdInfo atAdInfo) {
            this.atAdInfo = atAdInfo;
            return this;
        }

        /**
         * Copies a snapshot of the builder's fields, so changing the builder afterwards does not
         * affect an AdTraceInfo already built.
         */
        public AdTraceInfo build() {
            AdTraceInfo trackInfo = new AdTraceInfo();
            trackInfo.source = this.source;
            trackInfo.sourceAdId = this.sourceAdId;
            trackInfo.platform = this.platform;
            trackInfo.platformAdId = this.platformAdId;
            trackInfo.scene = this.scene;
            trackInfo.atAdInfo = this.atAdInfo;
            trackInfo.traceId = this.traceId;
            return trackInfo;
        }
    }
}
