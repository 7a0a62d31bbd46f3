/*
 * Configuration object reporting TYPE_SECOND that carries a label and a set of offer fields, such
 * as ids, rating, media URLs, and link and creative types. Setters store each value as given, with
 * no checks or conversion. Of these fields, only label has a getter in this class. Fields that are
 * never set stay null or 0.
 */
package com.anythink.core.common.config;

public final class LabelConfig extends AbstractAdConfig {

    private String label;
    // Offer fields OfferParser sets; the icon, call to action and image go to the base fields NativeAd
    // reads them from.
    private String callbackData;
    private String offerId;
    private String campaignId;
    private int rating;
    private int unitType;
    private String adLogoUrl;
    private String videoUrl;
    /**
     * videoLength is a long, while the other numeric offer fields are ints; the class attaches no
     * unit to it.
     */
    private long videoLength;
    private String videoResolution;
    private String endCardUrl;
    private String storeUrl;
    private int linkType;
    private String deeplink;
    private int creativeType;
    private String imageList;
    private String bannerXhtml;
    private int offerFirmId;
    private String jumpUrl;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    @Override
    public final int getType() {
        // TYPE_SECOND is the value that tells this config apart from the kinds returning
        // TYPE_FIRST and TYPE_THIRD.
        return TYPE_SECOND;
    }

    /**
     * This setter and the ones below accept null, empty strings and any int value, storing them
     * unchanged.
     */
    public final void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }

    public final void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public final void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public final void setRating(int rating) {
        this.rating = rating;
    }

    public final void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public final void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public final void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public final void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

    public final void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    public final void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    /**
     * linkType and creativeType are stored as raw ints with no range check. This class gives no
     * meaning to any particular value.
     */
    public final void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public final void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public final void setCreativeType(int creativeType) {
        this.creativeType = creativeType;
    }

    public final void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public final void setBannerXhtml(String bannerXhtml) {
        this.bannerXhtml = bannerXhtml;
    }

    public final void setOfferFirmId(int offerFirmId) {
        this.offerFirmId = offerFirmId;
    }

    public final void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
