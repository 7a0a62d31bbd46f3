// Stand-in for the Anythink mediation SDK (com.anythink): a header-bid response (obfuscated name),
// read from and written back to its JSON form: network type (strictfp__3), request key
// (switch__3), ad-source id (implements__4), offer payload (class__2), error code (void__4),
// offer lifetime (instanceof__3) and expiry time (protected__2).
package com.anythink.core.common;

import org.json.JSONObject;

public class catch$class extends BidResult {
    public int strictfp__3;
    public String switch__3;
    public String implements__4;
    public String class__2;
    public String void__4;
    public long instanceof__3;
    public long protected__2;

    public catch$class(boolean success, double price, String message) {
        super(success, price, null, null, null, null, message);
    }

    /** Reads a response; null when the text is no response. */
    public static catch$class this__8(String json) {
        try {
            JSONObject o = new JSONObject(json);
            catch$class r = new catch$class(o.optBoolean("is_success"), o.optDouble("price", 0),
                    o.optString("err_msg"));
            r.strictfp__3 = o.optInt("nw_firm_id");
            r.switch__3 = o.optString("key");
            r.implements__4 = o.optString("unit_id");
            r.class__2 = o.optString("offer");
            r.void__4 = o.optString("err_code");
            r.instanceof__3 = o.optLong("offer_ttl");
            r.protected__2 = o.optLong("expire");
            return r;
        } catch (Exception e) {
            return null;
        }
    }

    /** The JSON form this__8 reads. */
    public String implements__4() {
        try {
            return new JSONObject().put("is_success", success).put("price", price).put("err_msg", errorMessage)
                    .put("nw_firm_id", strictfp__3).put("key", switch__3).put("unit_id", implements__4)
                    .put("offer", class__2).put("err_code", void__4).put("offer_ttl", instanceof__3)
                    .put("expire", protected__2).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
