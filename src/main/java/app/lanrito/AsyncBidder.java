/*
 * Builds a bid request whose config uses the keys appid, unitid and size. The constructor fills in
 * the ids, a buyer token from the AdDataHolder and, for format "2", a banner size. toJson writes
 * these and the holder's SDK version on top of the base fields. Parse errors are swallowed, so any
 * field not yet reached keeps its default.
 */
package app.lanrito;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import app.ads.core.cache.AdCacheEntry;
import app.ads.model.AdDataHolder;

public final class AsyncBidder extends BaseBidRequest {

    String appId, unitId;
    String buyerUid;
    int networkFirmId;
    AdDataHolder adDataHolder;

    int width = 0, height = 0;

    public AsyncBidder(Context context, String adFormat, AdCacheEntry.AdInfo adInfo, AdDataHolder adDataHolder) {
        super(adFormat, adInfo);

        // A second Looper.prepare on the same thread throws, and this catch ignores it.
        try {
            Looper.prepare();
        } catch (Throwable throwable) {

        }

        try {
            JSONObject jsonObject = new JSONObject(adInfo.jsonData);
            String appId = jsonObject.optString("appid");
            jsonObject.optString("appkey");
            String unitId = jsonObject.optString("unitid");
            String size = jsonObject.optString("size");
            this.appId = appId;
            this.unitId = unitId;
            networkFirmId = adInfo.networkFirmId;
            this.adDataHolder = adDataHolder;

            buyerUid = adDataHolder.getBiddingToken(context);
            // Dimensions are set only for format "2" with a size that splits into two parts, so
            // "320x50" gives width 320 and height 50. A part that is not a number throws into the
            // catch, so width can already be set while height stays 0.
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
            jsonObject.put("display_manager_ver", adDataHolder.getNetworkSDKVersion());
            jsonObject.put("unit_id", unitId);
            jsonObject.put("app_id", appId);
            jsonObject.put("nw_firm_id", networkFirmId);
            jsonObject.put("buyeruid", buyerUid);
            // This puts ad_format again with the same value the base class already wrote.
            jsonObject.put("ad_format", adFormat);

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
