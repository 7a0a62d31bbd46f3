/*
 * Adapts a CustomNativeAd to NativeAdInfo by forwarding every getter to the matching
 * CustomNativeAd method, so templates can read text, images and media the same way as for other
 * networks.
 */
package com.to.adsdk.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.double_.short_.CustomNativeAd;
import com.to.adsdk.AdRequest;

/**
 * anythink
 */
public class AnythinkNativeAdInfo extends NativeAdInfo {


    /**
     * Every getter dereferences this without a check, so it must be non-null.
     */
    private CustomNativeAd nativeAd;

    public AnythinkNativeAdInfo(AdRequest request, CustomNativeAd nativeAd) {
        super(request);
        this.nativeAd = nativeAd;
    }

    @Override
    public Bitmap getAdLogo() {
        return this.nativeAd.getAdLogo();
    }

    @Override
    public View getAdIconView() {
        return nativeAd.getAdIconView();
    }

    @Override
    public String getDescription() {
        return this.nativeAd.getDescriptionText();
    }

    @Override
    public String getButtonText() {
        return this.nativeAd.getCallToActionText();
    }

    @Override
    public String getImageUrl() {
        return this.nativeAd.getMainImageUrl();
    }

    @Override
    public String getAdFrom() {
        return this.nativeAd.getAdFrom();
    }

    @Override
    public boolean isNativeExpress() {
        return this.nativeAd.isNativeExpress();
    }

    @Override
    public String getTitle() {
        return this.nativeAd.getTitle();
    }


    @Override
    public View getAdMediaView(Context context, ViewGroup parent, int widthType) {
        // The context is dropped. Only parent and widthType are forwarded, unlike the other info
        // classes, which ignore widthType.
        return nativeAd.getAdMediaView(parent, widthType);
    }

    @Override
    public String getAdChoiceIconUrl() {
        return this.nativeAd.getAdChoiceIconUrl();
    }

    @Override
    public String getIconUrl() {
        // The icon url comes from getIconImageUrl, while getAdIconView separately returns the
        // SDK's own icon view.
        return this.nativeAd.getIconImageUrl();
    }
}
