/*
 * Picks the native ad renderer for a request. A style already set on the request wins; otherwise a
 * new style is built from the request's getMaxRetries value, and values with no case fall back to
 * DefaultNativeStyle.
 */
package com.to.adsdk.nativerender;

import com.to.adsdk.AdRequest;

import app.activity.config.AdConfig;
import app.activity.config.AdPolicyConfig;

public class NativeRenderFactory {

    public static BaseNativeStyle create(AdRequest adConfig, String packageName) {
        // A null request yields null, so callers must check the result.
        if (adConfig == null) {
            return null;
        }

        if (adConfig.getConfig() != null) {
            return adConfig.getConfig();
        }

        // This value is used as the render type. For example, 7 gives NativeAdStyleDefault, and 5,
        // having no case, gives DefaultNativeStyle.
        int renderType = adConfig.getMaxRetries();

        BaseNativeStyle style;
        switch (renderType) {
            case 2:
                // Style 2 uses its yes/no variant when the policy matches the package.
                AdPolicyConfig adPolicyConfig = AdConfig.getNativeAdConfig();
                // A null policy, or one whose isBlocked returns false for the package name, yields
                // the plain style 2 renderer.
                style = adPolicyConfig != null && adPolicyConfig.isBlocked(packageName)
                        ? new NativeAdStyle2YesNo(renderType)
                        : new NativeAdStyle2(renderType);
                break;
            case 3:
                style = new NativeAdStyle3(renderType);
                break;
            case 4:
                style = new NativeAdStyle4(renderType);
                break;
            case 6:
                style = new NativeStyle6(renderType);
                break;

            case 7:
                style = new NativeAdStyleDefault(renderType);
                break;

            case 8:
                style = new NativeStyle8(renderType);
                break;
            default:
                style = new DefaultNativeStyle(renderType);
                break;
        }

        return style;
    }
}
