/*
 * Builds a bid request for one ad source from its JSON config. The constructor reads the account,
 * app and placement ids and asks the AdDataHolder for a bidding token. toJson then adds these to
 * the base fields. Parse and token failures are swallowed, so a partly filled request is still
 * built and serialized.
 */
package app.lanrito;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;

import app.ads.core.cache.AdCacheEntry;
import app.ads.model.AdDataHolder;

public final class AccountBidRequest extends BaseBidRequest {

    String bidToken;
    String accountId;
    String appId;
    int networkFirmId;
    AdDataHolder adDataHolder;
    String placementId;

    public AccountBidRequest(Context context, String adFormat, AdCacheEntry.AdInfo adInfo, AdDataHolder adDataHolder) {
       super(adFormat, adInfo);

        // Looper.prepare throws if the calling thread already has a Looper, and the empty catch
        // lets construction go on either way.
        try {
            Looper.prepare();
        } catch (Throwable throwable) {

        }

        try {
            JSONObject jsonObject = new JSONObject(adInfo.jsonData);
            String accountId = jsonObject.optString("account_id");
            String appId = jsonObject.optString("app_id");
            String placementId = jsonObject.optString("placement_id");

            // The ids are stored before the token call, so if getBiddingToken throws they are kept
            // and only bidToken stays null.
            this.accountId = accountId;
            this.appId = appId;
            this.placementId = placementId;
            networkFirmId = adInfo.networkFirmId;
            this.adDataHolder = adDataHolder;

            bidToken = adDataHolder.getBiddingToken(context);

        } catch (Exception e) {
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public String getBidToken(){
        return bidToken;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            jsonObject.put("app_id", appId);
            jsonObject.put("unit_id", placementId);
            jsonObject.put("nw_firm_id", networkFirmId);

            // org.json removes a key that is put with a null value, so a null token leaves no
            // bid_token entry.
            jsonObject.put("bid_token", bidToken);
            jsonObject.put("account_id", accountId);
        }catch (Exception e){
        }

        return jsonObject;
    }

    @Override
    public String getSdkVersion() {
        return adDataHolder.getNetworkSDKVersion();
    }

    @Override
    public String getUnitId() {
        return placementId;
    }
}
