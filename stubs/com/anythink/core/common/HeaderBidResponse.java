// Stand-in for the Anythink mediation SDK (com.anythink): a header-bid response, read from
// (fromJson) and written back to (toJson) its JSON form: network type, request key, ad-source id,
// offer payload, error code, offer lifetime and expiry time.
package com.anythink.core.common;

import org.json.JSONObject;

public class HeaderBidResponse extends BidResult {
    public int networkFirmId;
    public String requestKey;
    public String adSourceId;
    public String offer;
    public String errorCode;
    public long offerTtl;
    public long expireTime;

    public HeaderBidResponse(boolean success, double price, String message) {
        super(success, price, null, null, null, null, message);
    }

    /** Reads a response; null when the text is no response. */
    public static HeaderBidResponse fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            HeaderBidResponse r = new HeaderBidResponse(o.optBoolean("is_success"), o.optDouble("price", 0),
                    o.optString("err_msg"));
            r.networkFirmId = o.optInt("nw_firm_id");
            r.requestKey = o.optString("key");
            r.adSourceId = o.optString("unit_id");
            r.offer = o.optString("offer");
            r.errorCode = o.optString("err_code");
            r.offerTtl = o.optLong("offer_ttl");
            r.expireTime = o.optLong("expire");
            return r;
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON form fromJson reads. */
    public String toJson() {
        try {
            return new JSONObject().put("is_success", success).put("price", price).put("err_msg", errorMessage)
                    .put("nw_firm_id", networkFirmId).put("key", requestKey).put("unit_id", adSourceId)
                    .put("offer", offer).put("err_code", errorCode).put("offer_ttl", offerTtl)
                    .put("expire", expireTime).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
