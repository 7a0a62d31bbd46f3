/*
 * An ad request's parameters, assembled through Builder and read only through getters. The getter
 * and setter names do not match the field names. title is read as getAdUnitId, codeId as
 * getAdSource, priority as getAdType, appId as getPlacementId, listener as getAdSourceConfig and
 * color as getBackgroundColor. Any value not set on the builder stays at its default: null for
 * strings and the style, 0 for the ints.
 */
package app.ad;

import androidx.annotation.ColorInt;

import com.to.adsdk.nativerender.BaseNativeStyle;

public class AdParams {

    public static final int KIND_EIGHT = 8;
    public static final int KIND_SEVEN = 7;
    public static final int KIND_SIX = 6;
    public static final int KIND_THREE = 3;
    public static final int KIND_TWO = 2;
    /**
     * A value that getAdType can return, alongside the KIND constants above.
     */
    public static final int AD_TYPE_SPLASH = 4;

    private String title;
    private String codeId;
    private int priority;
    private int width;
    private String appId;
    private int height;
    private BaseNativeStyle listener;
    private int color;

    public String getPlacementId() {
        return appId;
    }

    public int getAdType() {
        return priority;
    }

    /**
     * This is 0 (fully transparent in ARGB) unless setBackgroundColor was called.
     */
    public int getBackgroundColor() {
        return color;
    }

    public BaseNativeStyle getAdSourceConfig() {
        return listener;
    }

    public String getAdUnitId() {
        return title;
    }

    public String getAdSource() {
        return codeId;
    }

    /**
     * Width and height are 0 unless setSize was called; the two are only ever set together.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Each setter returns the builder so calls can be chained, and a setter called twice keeps
     * only its last value.
     */
    public static class Builder {
        private String title;
        private String codeId;
        private int priority;
        private int width;
        private int height;
        private BaseNativeStyle listener;
        private int color;
        private String appId;

        public Builder setPlacementId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAdUnitId(String title) {
            this.title = title;
            return this;
        }

        public Builder setAdType(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setAdSource(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setListener(BaseNativeStyle listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Copies the builder's current values into a new instance. Later setter calls on the same
         * builder do not change params already built, and the builder can be reused to build more.
         */
        public AdParams build() {
            AdParams params = new AdParams();
            params.title = this.title;
            params.codeId = this.codeId;
            params.priority = this.priority;
            params.width = this.width;
            params.height = this.height;
            params.listener = this.listener;
            params.color = this.color;
            params.appId = this.appId;
            return params;
        }
    }
}
