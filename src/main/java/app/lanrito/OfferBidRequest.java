/*
 * Builds a bid request that needs no config ids or token: the unit id is the ad source id. toJson
 * adds the firm id, a size or a get_offer flag depending on the format, and any offers passed in.
 * getSdkVersion returns an empty string.
 */
package app.lanrito;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.core.cache.AdCacheEntry;

public final class OfferBidRequest extends BaseBidRequest {


    String unitId;
    int networkFirmId;
    JSONArray ecpOffers ;

    int width = 0, height = 0;

    public OfferBidRequest(String adFormat, AdCacheEntry.AdInfo adInfo, List<String> ecpOffers) {
        super(adFormat, adInfo);

        unitId = adInfo.adSourceId;
        networkFirmId =  adInfo.networkFirmId;

        // This must run after networkFirmId is set, because parseSize reads it.
        parseSize(adInfo);

        try {
            // A null or empty list leaves ecpOffers null, so toJson writes no ecpoffer key.
            if (ecpOffers != null) {
                if (ecpOffers.size() > 0) {
                    this.ecpOffers = new JSONArray(ecpOffers);
                }
            }
        } catch (Exception e) {
        }
    }

    private void parseSize(AdCacheEntry.AdInfo adInfo) {
        // The size is read only for format "2" with firm id 66. There is no check on the split
        // length, so "320" throws on sizes[1] after width is set, which leaves height at 0.
        if (TextUtils.equals("2", this.adFormat)
                && 66 == this.networkFirmId) {
            try {
                JSONObject jsonObject = new JSONObject(adInfo.jsonData);
                String size = jsonObject.optString("size");
                if (!TextUtils.isEmpty(size)) {
                    String[] sizes  = size.split("x");
                    width = Integer.parseInt(sizes[0]);
                    height = Integer.parseInt(sizes[1]);
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;

        try {
            jsonObject = super.toJson();
            jsonObject.put("unit_id", unitId);
            jsonObject.put("nw_firm_id", networkFirmId);

            // Only formats "2" and "4" add fields here, and other formats add none.
            switch (adFormat) {
                case "2":
                    jsonObject.put("ad_width", width);
                    jsonObject.put("ad_height", height);
                    break;

                case "4":
                    jsonObject.put("get_offer", 2);
                    break;
            }

            if(ecpOffers != null){
                jsonObject.put("ecpoffer", ecpOffers);
            }
        }catch (Throwable e){
        }

        return jsonObject;
    }

    @Override
    public String getUnitId() {
        return unitId;
    }

    @Override
    public String getSdkVersion() {
        return "";
    }
}
