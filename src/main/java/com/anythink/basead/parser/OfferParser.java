/*
 * Builds a LabelConfig from a JSON ad response: parseOffer finds the "seatbid" array either under
 * a response-key object or at the top level, reads its first element and copies its fields into
 * the config along with the caller's callback data. Absent fields take org.json's opt defaults,
 * and any exception thrown while parsing makes the method return null.
 */
package com.anythink.basead.parser;

import com.anythink.core.common.config.AdSlotInfo;
import com.anythink.core.common.config.AdTemplateInfo;
import com.anythink.core.common.config.LabelConfig;
import com.anythink.core.common.adid.LogTags;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OfferParser {
    public static final LabelConfig parseOffer(String callbackData, JSONObject jsonObject) {
        try {
            // The offer list may be wrapped in a response object or sit at the top level
            JSONObject responseObj = jsonObject.optJSONObject(LogTags.JsonKeys.RESPONSE_KEY);
            if (responseObj == null) {
                // With no wrapper object and no top-level "seatbid" key, there is no offer to
                // read.
                if (!jsonObject.has("seatbid")) {
                    return null;
                }
                responseObj = jsonObject;
            }
            JSONArray offerJsonArray = responseObj.optJSONArray("seatbid");
            // Only the first offer is used; if "seatbid" is missing under the wrapper or the array
            // is empty, offerObj is null and the next access throws, which the catch below turns
            // into a null result.
            JSONObject offerObj = offerJsonArray.optJSONObject(0);

            LabelConfig labelConfig = new LabelConfig();
            labelConfig.setCallbackData(callbackData);
            labelConfig.setOfferId(offerObj.optString("oid"));
            labelConfig.setCampaignId(offerObj.optString("c_id"));
            labelConfig.setPackageName(offerObj.optString("pkg"));
            labelConfig.setTitle(offerObj.optString("title"));
            labelConfig.setDescription(offerObj.optString("desc"));
            labelConfig.setRating(offerObj.optInt("rating"));
            labelConfig.setImageBackup(offerObj.optString("icon_u"));
            labelConfig.setLinkUrl(offerObj.optString("full_u"));
            labelConfig.setUnitType(offerObj.optInt("unit_type"));
            labelConfig.setAdLogoUrl(offerObj.optString("tp_logo_u"));
            labelConfig.setExtraParams(offerObj.optString("cta"));
            labelConfig.setVideoUrl(offerObj.optString("video_u"));
            // The length is read as an int, defaulting to 0, then widened to long.
            labelConfig.setVideoLength((long) offerObj.optInt("video_l"));
            labelConfig.setVideoResolution(offerObj.optString("video_r"));
            labelConfig.setEndCardUrl(offerObj.optString("ec_u"));
            labelConfig.setStoreUrl(offerObj.optString("store_u"));
            labelConfig.setLinkType(offerObj.optInt("link_type"));
            labelConfig.setClickUrl(offerObj.optString("click_u"));
            labelConfig.setDeeplink(offerObj.optString("deeplink"));

            // Unlike the other int fields, which default to 0, a missing or non-numeric crt_type
            // becomes 1.
            labelConfig.setCreativeType(offerObj.optInt("crt_type", 1));
            labelConfig.setImageList(offerObj.optString("img_list"));
            labelConfig.setBannerXhtml(offerObj.optString("banner_xhtml"));
            labelConfig.setOfferFirmId(offerObj.optInt("offer_firm_id"));
            labelConfig.setJumpUrl(offerObj.optString("jump_url"));
            // Missing "ctrl" or "tk" values reach fromJson as empty strings.
            labelConfig.setSlotInfo(AdSlotInfo.fromJson(offerObj.optString("ctrl")));
            labelConfig.setTemplate(AdTemplateInfo.fromJson(offerObj.optString("tk")));
            return labelConfig;
        } catch (Throwable e) {

        }
        // Reached only when an exception was caught above.
        return null;
    }
}
