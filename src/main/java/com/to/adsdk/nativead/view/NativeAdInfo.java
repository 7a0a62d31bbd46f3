/*
 * Defines the set of getters that native templates read from an ad, whichever network supplied it.
 * Each subclass wraps one network's ad object and either forwards each field or returns null for
 * it. The AdRequest given at construction is kept and exposed through getAdConfig.
 */
package com.to.adsdk.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.to.adsdk.AdRequest;

/**
 * Subclasses may return null from any object getter. The shown ones do so for fields their network
 * lacks, so templates must tolerate nulls.
 */
public abstract class NativeAdInfo {

    /**
     * Set once by the constructor, with no setter, so it stays whatever the caller passed.
     */
    private AdRequest adConfig;

    public NativeAdInfo(AdRequest adConfig){
        this.adConfig = adConfig;
    }


    /**
     * Returns the stored request itself, so every reader shares one object.
     */
    public AdRequest getAdConfig() {
        return adConfig;
    }


    /**
     * 返回图标
     */
    public abstract Bitmap getAdLogo();

    /**
     * 返回图标url
     */
    public abstract String getIconUrl();

    /**
     * 返回一个广告ICON View布局
     */
    public abstract View getAdIconView();

    /**
     * 广告来源
     */
    public abstract String getAdFrom();

    /**
     * 应用描述
     */
    public abstract String getDescription();

    /**
     * 返回广告的按钮文案。
     */
    public abstract String getButtonText();

    /**
     * 获取主图地址
     */
    public abstract String getImageUrl();

    /**
     * 返回广告是模板渲染类型
     */
    public abstract boolean isNativeExpress();

    /**
     * 返回广告标题
     */
    public abstract String getTitle();


    /**
     * 返回一个媒体的View，其中会包含视频广告和图片
     */
    public abstract View getAdMediaView(Context context,
                                        ViewGroup parent,
                                        int widthType);



    /**
     * 广告Logo 地址
     */
    public abstract String getAdChoiceIconUrl();


}
