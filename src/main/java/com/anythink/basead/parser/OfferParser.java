package com.anythink.basead.parser;

import com.anythink.core.common.config.AdSlotInfo;
import com.anythink.core.common.config.AdTemplateInfo;
import com.anythink.core.common.config.LabelConfig;
import com.anythink.core.common.adid.LogTags;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OfferParser {
    /**
     * Returns null instead of throwing whenever the payload cannot be read, including a missing or
     * empty offer array.
     */
    public static final LabelConfig parseOffer(String callbackData, JSONObject jsonObject) {
        try {
            // The offer list may be wrapped in a response object or sit at the top level
            JSONObject responseObj = jsonObject.optJSONObject(LogTags.JsonKeys.RESPONSE_KEY);
            if (responseObj == null) {
                // Falls back to the top-level object only when it carries the offer array itself;
                // otherwise there is nothing to parse.
                if (!jsonObject.has("seatbid")) {
                    return null;
                }
                responseObj = jsonObject;
            }
            JSONArray offerJsonArray = responseObj.optJSONArray("seatbid");
            // Only the first offer is used. A missing array or a non-object first entry yields
            // null here, and the dereference below throws into the catch.
            JSONObject offerObj = offerJsonArray.optJSONObject(0);

            LabelConfig labelConfig = new LabelConfig();
            labelConfig.setLabel(callbackData);
            labelConfig.setPlacementId(offerObj.optString("oid"));
            labelConfig.setDescription(offerObj.optString("c_id"));
            labelConfig.setPackageName(offerObj.optString("pkg"));
            labelConfig.setSizeKey(offerObj.optString("title"));
            labelConfig.setNativeTag(offerObj.optString("desc"));
            labelConfig.setWeight(offerObj.optInt("rating"));
            labelConfig.setImageBackup(offerObj.optString("icon_u"));
            labelConfig.setLinkUrl(offerObj.optString("full_u"));
            labelConfig.setPriority(offerObj.optInt("unit_type"));
            labelConfig.setTitle2(offerObj.optString("tp_logo_u"));
            labelConfig.setExtraParams(offerObj.optString("cta"));
            labelConfig.setFallbackUrl(offerObj.optString("video_u"));
            labelConfig.setExpireTime((long) offerObj.optInt("video_l"));
            labelConfig.setTitle(offerObj.optString("video_r"));
            labelConfig.setTemplateUrl(offerObj.optString("ec_u"));
            labelConfig.setImageUrl(offerObj.optString("store_u"));
            labelConfig.setFlag(offerObj.optInt("link_type"));
            labelConfig.setClickUrl(offerObj.optString("click_u"));
            labelConfig.setDefaultValue(offerObj.optString("deeplink"));

            // Unlike the other fields, which default to empty or zero, an absent creative type
            // defaults to 1.
            labelConfig.setAdType(offerObj.optInt("crt_type", 1));
            labelConfig.setSkipTag(offerObj.optString("img_list"));
            labelConfig.setImageUrl2(offerObj.optString("banner_xhtml"));
            labelConfig.setTimeout(offerObj.optInt("offer_firm_id"));
            labelConfig.setClickUrl2(offerObj.optString("jump_url"));
            labelConfig.setSlotInfo(AdSlotInfo.fromJson(offerObj.optString("ctrl")));
            labelConfig.setTemplate(AdTemplateInfo.fromJson(offerObj.optString("tk")));
            return labelConfig;
        } catch (Throwable e) {

        }
        // Reached only after an exception.
        return null;
    }
}
