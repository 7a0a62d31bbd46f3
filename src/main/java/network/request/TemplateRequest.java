/*
 * Sends a request with an empty body to a URL made by filling the {key} placeholders of a template
 * from a parameter map. A User-Agent header is added when the ad source's policy allows it. getUrl
 * rewrites the stored template in place, so the filled URL persists and later calls find no
 * placeholders left to replace. The result callbacks do nothing.
 */
package network.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.config.u;
import com.anythink.core.common.config.v;
import com.anythink.core.common.BaseHttpRequest;
import com.anythink.core.common.util.DeviceUtils;

import sdk.core.ads.model.RequestResult;
import sdk.core.network.UserAgentPolicy;

import java.util.HashMap;
import java.util.Map;

public final class TemplateRequest extends BaseHttpRequest {

    int adFormat;
    u adSource;
    String urlTemplate;
    Map<String, Object> templateParams;

    /**
     * templateParams may be null, in which case getUrl returns the template unchanged.
     */
    public TemplateRequest(int format, String urlTemplate, u adSource, Map<String, Object> templateParams) {
        this.adFormat = format;
        this.urlTemplate = urlTemplate;
        this.adSource = adSource;
        this.templateParams = templateParams;
    }

    @Override
    protected final int getMethod() {
        return 2;
    }

    @Override
    protected final String getUrl() {
        // Replaces every {key} placeholder in the template; the result is kept in the field
        if (templateParams != null && !TextUtils.isEmpty(urlTemplate)) {
            try {
                for (Map.Entry<String, Object> entry : templateParams.entrySet()) {
                    String k = entry.getKey();
                    // Keys go into a regex unescaped, so they must not contain regex
                    // metacharacters. Values are replacement strings, where $ and \ are special. A
                    // value that is not a String is converted to its text form, and a null value
                    // is replaced by an empty string.
                    Object value = entry.getValue();
                    // Example: "a?p={price}&s={slot}" with price=1.5 and slot=null becomes
                    // "a?p=1.5&s=". Replacements run in the map's iteration order, so a value that
                    // contains another key's placeholder can be filled in by a later entry.
                    urlTemplate = urlTemplate.replaceAll("\\{" + k + "\\}", value == null ? "" : String.valueOf(value));
                }
            } catch (Throwable e) {
                // If one replacement throws, the replacements already made stay in urlTemplate and
                // the remaining entries are skipped.
                e.printStackTrace();
            }
        }
        return urlTemplate;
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
    protected final byte[] getBody() {
        return new byte[0];
    }

    @Override
    protected final boolean void__4() {
        return false;
    }

    @Override
    protected final Map<String, String> getHeaders() {
        // Returns null when there is no ad source. When there is one and no User-Agent is added,
        // it returns an empty map instead.
        if (adSource != null) {
            Map<String, String> headerMap = new HashMap<>();
            //ua
            v adSlotInfo = adSource.x();
            if (adSlotInfo != null) {
                if (UserAgentPolicy.shouldAddUserAgent(adFormat, adSlotInfo)) {
                    String ua = DeviceUtils.getUserAgent();
                    if (!TextUtils.isEmpty(ua)) {
                        headerMap.put("User-Agent", ua);
                    }
                }
            }

            return headerMap;
        }

        return null;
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
    protected final void short__6(RequestResult bidResponse) {

    }

    @Override
    protected final void this__13(RequestResult bidResponse) {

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
