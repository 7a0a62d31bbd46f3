/*
 * Turns a tracking URL chosen by event type into a gzipped JSON request. The URL is cut down to
 * scheme, authority and path. getBody writes the current time into the body on each call, and
 * setScenario may add a scenario key. this__13 logs the headers and body, then reports the result
 * with the shortened URL.
 */
package network.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.anythink.core.common.config.p;
import com.anythink.core.common.AdEventReporter;
import com.anythink.core.common.BaseHttpRequest;

import sdk.core.ads.model.RequestResult;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class TrackingRequest extends BaseHttpRequest {
    JSONObject body;
    String url;

    /**
     * Types 1 to 9 each pick one getter of selector, and any other type leaves the empty string.
     * The chosen text always goes through selector.F(String) before parsing. Any exception is
     * caught, which can leave url and body null or body only partly filled.
     */
    public TrackingRequest(int type, p selector, String reqId) {
        try {
            String originUrl = "";
            switch (type) {
                case 1:
                    originUrl = selector.A();
                    break;
                case 2:
                    originUrl = selector.B();
                    break;
                case 3:
                    originUrl = selector.C();
                    break;
                case 4:
                    originUrl = selector.D();
                    break;
                case 5:
                    originUrl = selector.E();
                    break;
                case 6:
                    originUrl = selector.F();
                    break;
                case 7:
                    originUrl = selector.G();
                    break;
                case 8:
                    originUrl = selector.H();
                    break;
                case 9:
                    originUrl = selector.I();
                    break;
                default:
                    break;
            }
            originUrl = selector.F(originUrl);
            Uri parseUri = Uri.parse(originUrl);
            // Any fragment is dropped along with the query.
            this.url = parseUri.getScheme() + "://" + parseUri.getAuthority() + parseUri.getPath();

            // Query parameters are moved into the JSON body
            this.body = new JSONObject();
            Set<String> parameterNames = parseUri.getQueryParameterNames();
            for (String name : parameterNames) {
                // getQueryParameter decodes the value and, for a repeated name, returns only the
                // first one; URLEncoder then encodes it again. So "e?a=1&b=x%20y&a=2" gives a="1"
                // and b="x+y".
                body.put(name, URLEncoder.encode(parseUri.getQueryParameter(name)));
            }

            // A null reqId leaves no req_id key, because org.json drops a key that is put with
            // null.
            this.body.put("req_id", reqId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final int getMethod() {
        return 1;
    }

    @Override
    protected final byte[] getBody() {
        if (body != null) {
            try {
                // On every call t is overwritten with the current milliseconds, so each send
                // carries a fresh time, and this__13 logs the last value written.
                body.put("t", String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {

            }
            return BaseHttpRequest.gzip(body.toString());
        }

        return new byte[0];
    }

    public final void setScenario(String scenario) {
        try {
            // If the constructor left body null, the put throws, the exception is caught and the
            // scenario is dropped.
            if (TextUtils.isEmpty(scenario)) return;
            this.body.put("scenario", scenario);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final String getUrl() {
        return url;
    }

    @Override
    protected final String import__4() {
        return "";
    }

    @Override
    protected final Map<String, Object> protected__2() {
        return null;
    }

    @Override
    protected final boolean void__4() {
        return false;
    }

    @Override
    protected final Map<String, String> getHeaders() {
        Map<String, String> headerMap = new HashMap<>();
        // add zip
        headerMap.put("Content-Encoding", "gzip");
        headerMap.put("Content-Type", "application/json;charset=utf-8");
        return headerMap;
    }

    @Override
    protected final Object this__12(String key) {
        return null;
    }

    @Override
    protected final Context getContext() {
        return null;
    }

    @Override
    protected final void short__6(RequestResult resultBidResponse) {

    }

    @Override
    protected final void this__13(RequestResult resultBidResponse) {
        JSONObject headerObj = new JSONObject();
        Map<String, String> header = getHeaders();
        if (header != null) {
            try {
                for (String key : header.keySet()) {
                    headerObj.put(key, header.get(key));
                }
            } catch (Exception e) {

            }
        }
        String headerMsg = headerObj.toString();
        String bodyMsg = body != null ? body.toString() : "";
        {
            String url = getUrl();
            com.anythink.core.common.RequestLog.getInstance().logRequest(1, url, headerMsg, bodyMsg);
        }
        // this.url lacks the query, so the parameters appear only in the logged body.
        AdEventReporter.reportTrackingResult("tk", resultBidResponse.getCode(), resultBidResponse.getMessage(), this.url, "", "1", "");
    }

    @Override
    protected final String strictfp__3() {
        return null;
    }

    @Override
    protected final String instanceof__3() {
        return null;
    }

    @Override
    protected final String native__4() {
        return null;
    }
}
