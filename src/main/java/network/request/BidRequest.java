/*
 * Builds a gzipped JSON request. Its body is parsed from the JSON text given to the constructor
 * and merged with extra parameters and an optional scenario. Its URL is the tracking URL from the
 * current app's consent config, or a fixed default. getUrl does this assembly and stores both body
 * and url in fields, so getBody and the result handler this__13 read whatever the last getUrl call
 * left. this__13 logs the headers and body, then reports the result code and message with the
 * resolved URL.
 */
package network.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.TrackingSettings;
import com.anythink.core.common.config.u;
import com.anythink.core.common.config.v;
import com.anythink.core.common.AdEventReporter;
import com.anythink.core.common.BaseHttpRequest;
import com.anythink.core.common.adid.SdkContext;
import com.anythink.core.common.DeviceInfoRefresher;
import com.anythink.core.common.util.DeviceUtils;

import app.ads.core.data.ConsentConfigProvider;
import sdk.core.ads.model.RequestResult;
import sdk.core.network.UserAgentPolicy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BidRequest extends BaseHttpRequest {
    int adFormat;
    u adSource;
    JSONObject body;
    String url;
    String baseJson;
    Map<String, Object> extraParams;
    String scenario;

    /**
     * baseRequestUrl is stored as baseJson, and getUrl later parses it as JSON object text.
     * Nothing is parsed or validated here.
     */
    public BidRequest(int format, u adSource, String baseRequestUrl, Map<String, Object> params) {
        this.adFormat = format;
        this.adSource = adSource;
        this.extraParams = params;
        this.baseJson = baseRequestUrl;
    }

    @Override
    protected final int getMethod() {
        return 1;
    }

    @Override
    protected final byte[] getBody() {
        // body is assigned only in getUrl, so getUrl must have run with a non-empty, parseable
        // baseJson before this is called.
        return BaseHttpRequest.gzip(body.toString());
    }

    public final void setScenario(String scenario) {
        try {
            // The scenario is kept and added by short__5 when it builds body. If body already
            // exists, it is added now as well.
            if (TextUtils.isEmpty(scenario)) return;
            this.scenario = scenario;
            if (this.body != null) {
                this.body.put("scenario", scenario);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final String getUrl() {
        try {
            if (!TextUtils.isEmpty(baseJson)) {
                // Each call rebuilds body from baseJson; a stored scenario is added back below.
                // If baseJson is empty, body keeps its previous value, which may be null.
                body = new JSONObject(baseJson);
                // An entry overwrites any key of the same name from baseJson, and with org.json a
                // null value removes the key. If extraParams is null the loop throws and is caught
                // below, and body keeps only the baseJson fields.
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    String k = entry.getKey();
                    body.put(k, entry.getValue());
                }
                if (!TextUtils.isEmpty(scenario)) {
                    body.put("scenario", scenario);
                }
            }
        } catch (Exception e) {
            // A parse error in baseJson also ends up here, before body is reassigned, so the
            // previous body stays.
            e.printStackTrace();
        }

        DeviceInfoRefresher.refresh();
        TrackingSettings consentConfig = ConsentConfigProvider.getInstance(SdkContext.getInstance().getContext())
                .getConfig(SdkContext.getInstance().getAppId()).getTrackingSettings();

        // A non-empty tracking URL from the consent config always wins over the default. The
        // choice is made again on every call and stored in url, which this__13 reports.
        if (consentConfig != null && !TextUtils.isEmpty(consentConfig.getTrackingUrl())) {
            url = consentConfig.getTrackingUrl();
        } else {
            url = "https://tracking.example/v1";
        }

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
        // Both content headers are always set, matching the gzipped JSON from getBody. User-Agent
        // is added only when adSource and its x() are non-null, the policy allows it for adFormat,
        // and the agent string is non-empty.
        Map<String, String> headerMap = new HashMap<>();
        // add zip
        headerMap.put("Content-Encoding", "gzip");
        headerMap.put("Content-Type", "application/json;charset=utf-8");
        //ua
        if (adSource != null) {
            v adSlotInfo = adSource.x();
            if (adSlotInfo != null) {
                if (UserAgentPolicy.shouldAddUserAgent(adFormat, adSlotInfo)) {
                    String ua = DeviceUtils.getUserAgent();
                    if (!TextUtils.isEmpty(ua)) {
                        headerMap.put("User-Agent", ua);
                    }
                }
            }
        }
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
        // The body text is captured before short__5 runs again below, so it still holds any
        // scenario. That call replaces body with a fresh copy that adds the stored scenario.
        String bodyMsg = body != null ? body.toString() : "";
        {
            // Calling getUrl again here resolves url anew, so the log and the report below both
            // use the URL as of this call.
            String url = getUrl();
            com.anythink.core.common.RequestLog.getInstance().logRequest(1, url, headerMsg, bodyMsg);
        }
        // resultBidResponse must be non-null. Its code and message are reported under the tag "tk"
        // together with url.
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
