/*
 * Builds a bid request from a config with the keys app_id, unit_id and size, and fetches a buyer
 * token from the AdDataHolder in the constructor. toJson writes the ids, firm id and token, and
 * adds width and height only for format "2". A parse error is swallowed and leaves every later
 * field at its default.
 */
package app.lanrito;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import app.ads.core.cache.AdCacheEntry;
import app.ads.model.AdDataHolder;

public final class DefaultBidder extends BaseBidRequest {

    String appId, unitId;
    String buyerUid;
    int networkFirmId;
    AdDataHolder adDataHolder;

    int width = 0, height = 0;

    public DefaultBidder(Context context, String adFormat, AdCacheEntry.AdInfo adInfo, AdDataHolder adDataHolder) {
        super(adFormat, adInfo);

        // Looper.prepare throws if this thread already has a Looper, and the catch ignores that.
        try {
            Looper.prepare();
        } catch (Throwable throwable) {

        }

        try {
            JSONObject jsonObject = new JSONObject(adInfo.jsonData);
            // optString returns an empty string for a missing key, so absent ids are serialized as
            // "" rather than dropped.
            String appId = jsonObject.optString("app_id");
            String unitId = jsonObject.optString("unit_id");
            String size = jsonObject.optString("size");

            this.appId = appId;
            this.unitId = unitId;
            networkFirmId = adInfo.networkFirmId;
            this.adDataHolder = adDataHolder;
            buyerUid = adDataHolder.getBiddingToken(context);

            // For example, "728x90" gives 728 and 90. A part that is not a number throws into the
            // catch after the earlier assignments, so width can be set while height stays 0.
            if (adFormat.equals("2") && !TextUtils.isEmpty(size)) {
                String[] sizes  = size.split("x");
                if (sizes.length == 2) {
                    width =  Integer.parseInt(sizes[0]);
                    height = Integer.parseInt(sizes[1]);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = null;

        try {
            jsonObject = super.toJson();
            jsonObject.put("unit_id", unitId);
            jsonObject.put("app_id", appId);
            jsonObject.put("nw_firm_id", networkFirmId);
            jsonObject.put("buyeruid", buyerUid);

            if (TextUtils.equals(adFormat, "2")) {
                jsonObject.put("ad_width", width);
                jsonObject.put("ad_height", height);
            }
        }catch (Throwable e){
        }

        return jsonObject;
    }

    @Override
    public String getSdkVersion() {
        return adDataHolder.getNetworkSDKVersion();
    }

    @Override
    public String getUnitId() {
        return unitId;
    }
}
