/*
 * Holds one ad's settings (type, expiry, impression, click, image and title URLs, slot and
 * template) and, for a given slot, gathers the URLs that slot's kind needs, or null when a
 * required one is empty. Setters fill the fields, and filterValues reads adType, imageUrl2 and the
 * inherited URL fields at call time, so they must be set before it runs. filterValues and
 * collectUrls share one rule set. Each compares the slot's j() value, as a string, with "1" to
 * "4", appends non-empty URLs in a fixed order and clears a flag when a required URL is empty.
 */
package com.anythink.core.common.config;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdConfig extends AdConfigBase {

    /**
     * These values are compared with adType in the slot "2" switch and in the slot "4" branch.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    /**
     * Set by setExpireTime and read back only through getSkipTag.
     */
    long expireTime;

    int adType;
    String impressionUrl;
    String clickUrl2;
    String imageUrl2;
    String title2;
    AdSlotInfo slotInfo;
    AdTemplateInfo template;

    /**
     * Returns expireTime under this name.
     */
    private long getSkipTag() {
        return expireTime;
    }

    private String getClickUrl2() {
        return clickUrl2;
    }

    private String getTitle2() {
        return title2;
    }

    private String getTemplateUrl() {
        return impressionUrl;
    }

    /**
     * The slot and template are stored as given, and nothing here checks them for null.
     */
    public final AdSlotInfo getSlotInfo() {
        return slotInfo;
    }

    public final AdTemplateInfo getTemplate() {
        return template;
    }

    public final void setSlotInfo(AdSlotInfo slotInfo) {
        this.slotInfo = slotInfo;
    }

    public final void setTemplate(AdTemplateInfo template) {
        this.template = template;
    }

    public final int getAdType() {
        return adType;
    }

    public final String getImageUrl2() {
        return imageUrl2;
    }

    public final void setAdType(int type) {
        this.adType = type;
    }

    public final void setExpireTime(long millis) {
        expireTime = millis;
    }

    public final void setImpressionUrl(String url) {
        this.impressionUrl = url;
    }

    public final void setClickUrl2(String url) {
        this.clickUrl2 = url;
    }

    public final void setImageUrl2(String url) {
        this.imageUrl2 = url;
    }

    public final void setTitle2(String title) {
        this.title2 = title;
    }

    /**
     * Applies the same rules as filterValues but takes the slot directly. A null slot throws.
     */
    private List<String> collectUrls(AdSlotInfo adSlotInfo) {
        List<String> urls = new ArrayList<>();
        boolean result = true;
        // String.valueOf is applied to j(), so the test matches whenever its string form is
        // exactly "1".
        boolean typeOne = String.valueOf(adSlotInfo.j()).equals("1");
        if (typeOne) {
            if (!TextUtils.isEmpty(imageBackup)) {
                urls.add(imageBackup);
            }
            if (!TextUtils.isEmpty(extraParams)) {
                urls.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                urls.add(clickUrl);
            } else {
                result = false;
            }

            if (!TextUtils.isEmpty(fallbackUrl)) {
                urls.add(fallbackUrl);
            } else {
                result = false;
            }
        }

        // A slot "3" uses the same order as slot "1", but a missing fallback URL does not fail it.
        String sp3 = String.valueOf(3);
        boolean three = String.valueOf(adSlotInfo.j()).equals(sp3);
        if (three) {
            if (!TextUtils.isEmpty(imageBackup)) {
                urls.add(imageBackup);
            }
            if (!TextUtils.isEmpty(extraParams)) {
                urls.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                urls.add(clickUrl);
            } else {
                result = false;
            }


            if (hasFallbackUrl()) {
                urls.add(fallbackUrl);
            }
        }

        String sp2 = String.valueOf(2);
        boolean two = String.valueOf(adSlotInfo.j()).equals(sp2);
        if (two) {
            switch (adType) {
                case TYPE_THREE:
                    // The literal is compared first, so a null h() just takes the non-320x50 path.
                    if (!"320x50".equals(adSlotInfo.h())) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            urls.add(clickUrl);
                        } else {
                            result = false;
                        }
                    } else {
                        if (!TextUtils.isEmpty(imageBackup)) {
                            urls.add(imageBackup);
                        } else {
                            result = false;
                        }
                    }
                    break;
                case TYPE_TWO:
                case TYPE_FOUR:
                    if (TextUtils.isEmpty(imageUrl2)) {
                        result = false;
                    }
                    break;
                case TYPE_ONE:
                    if (!TextUtils.isEmpty(clickUrl)) {
                        urls.add(clickUrl);
                    } else {
                        result = false;
                    }
                default:
                    break;
            }

            if (!TextUtils.isEmpty(extraParams)) {
                urls.add(extraParams);
            }
        }

        String spt4 = String.valueOf(4);
        if (String.valueOf(adSlotInfo.j()).equals(spt4)) {
            if (TYPE_ONE != adType) {
                if (!TextUtils.isEmpty(imageBackup)) {
                    urls.add(imageBackup);
                }
            }

            if (!TextUtils.isEmpty(extraParams)) {
                urls.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                urls.add(clickUrl);
            } else {
                result = false;
            }
        }

        if (result) {
            return urls;
        }
        return null;
    }

    /**
     * Collects the urls needed for the slot's type; returns null when a required one is missing.
     */
    @Override
    public final List filterValues(AdBaseInfo adBaseInfo) {
        // The cast throws ClassCastException for any AdBaseInfo that is not an AdSlotInfo.
        AdSlotInfo adSlotInfo = (AdSlotInfo) adBaseInfo;
        List<String> urls = new ArrayList<String>();
        boolean result = true;
        // Slot "1" requires clickUrl and fallbackUrl, while imageBackup and extraParams are
        // optional. With clickUrl "c", fallbackUrl empty and the rest empty, "c" is added but the
        // method still returns null.
        boolean typeOne = String.valueOf(adSlotInfo.j()).equals("1");
        if (typeOne) {
            if (!TextUtils.isEmpty(imageBackup)) {
                urls.add(imageBackup);
            }
            if (!TextUtils.isEmpty(extraParams)) {
                urls.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                urls.add(clickUrl);
            } else {
                result = false;
            }

            // Failure is only flagged here, so the list keeps growing and the remaining checks
            // still run.
            if (!TextUtils.isEmpty(fallbackUrl)) {
                urls.add(fallbackUrl);
            } else {
                result = false;
            }
        }

        String sp3 = String.valueOf(3);
        boolean three = String.valueOf(adSlotInfo.j()).equals(sp3);
        if (three) {
            if (!TextUtils.isEmpty(imageBackup)) {
                urls.add(imageBackup);
            }
            if (!TextUtils.isEmpty(extraParams)) {
                urls.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                urls.add(clickUrl);
            } else {
                result = false;
            }

            // hasFallbackUrl decides inclusion, so a missing fallback is simply left out rather
            // than clearing result.
            if (hasFallbackUrl()) {
                urls.add(fallbackUrl);
            }
        }

        String sp2 = String.valueOf(2);
        boolean two = String.valueOf(adSlotInfo.j()).equals(sp2);
        if (two) {
            // For slot "2" the required URL depends on adType. Any adType outside 1 to 4 adds
            // nothing and fails nothing, so only extraParams below can be added.
            switch (adType) {
                case TYPE_THREE:
                    // A "320x50" size requires imageBackup, and every other size (null included)
                    // requires clickUrl. With adType 3, size "300x250" and empty clickUrl, the
                    // result is null.
                    if (!"320x50".equals(adSlotInfo.h())) {
                        if (!TextUtils.isEmpty(clickUrl)) {
                            urls.add(clickUrl);
                        } else {
                            result = false;
                        }
                    } else {
                        if (!TextUtils.isEmpty(imageBackup)) {
                            urls.add(imageBackup);
                        } else {
                            result = false;
                        }
                    }
                    break;
                case TYPE_TWO:
                case TYPE_FOUR:
                    // Types 2 and 4 need imageUrl2 to be non-empty, but it is never added to the
                    // list.
                    if (TextUtils.isEmpty(imageUrl2)) {
                        result = false;
                    }
                    break;
                // After this check control runs on into default, which only breaks.
                case TYPE_ONE:
                    if (!TextUtils.isEmpty(clickUrl)) {
                        urls.add(clickUrl);
                    } else {
                        result = false;
                    }
                default:
                    break;
            }

            // extraParams is optional for slot "2" and is added after whatever the switch added.
            if (!TextUtils.isEmpty(extraParams)) {
                urls.add(extraParams);
            }
        }

        String spt4 = String.valueOf(4);
        if (String.valueOf(adSlotInfo.j()).equals(spt4)) {
            // For slot "4", adType 1 never includes imageBackup, and every adType requires
            // clickUrl.
            if (TYPE_ONE != adType) {
                if (!TextUtils.isEmpty(imageBackup)) {
                    urls.add(imageBackup);
                }
            }

            if (!TextUtils.isEmpty(extraParams)) {
                urls.add(extraParams);
            }
            if (!TextUtils.isEmpty(clickUrl)) {
                urls.add(clickUrl);
            } else {
                result = false;
            }
        }

        // If j() matches none of "1" to "4", result stays true and an empty list is returned, not
        // null. The list is not de-duplicated, so equal URL strings in two fields both appear.
        if (result) {
            return urls;
        }
        return null;
    }


}
