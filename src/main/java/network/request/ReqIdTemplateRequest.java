/*
 * Sends a request to a URL made by putting the request id into a template, with an empty body, no
 * headers and result callbacks that do nothing.
 */
package network.request;

import android.content.Context;

import com.anythink.core.common.BaseHttpRequest;

import sdk.core.ads.model.RequestResult;

import java.util.Map;

public final class ReqIdTemplateRequest extends BaseHttpRequest {

    String url;

    public ReqIdTemplateRequest(String tkUrlTemplate, String reqId) {
        // Every {req_id} placeholder is replaced, for example "t?r={req_id}" with "abc" gives
        // "t?r=abc", and a null reqId leaves an empty segment. reqId is used as a regex
        // replacement string, so a $ or \ in it is read specially. A null template throws here.
        url = tkUrlTemplate.replaceAll("\\{req_id\\}", reqId == null ? "" : reqId);
    }

    @Override
    protected final int getMethod() {
        return 2;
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
    protected final byte[] getBody() {
        return new byte[0];
    }

    @Override
    protected final boolean void__4() {
        return false;
    }

    @Override
    protected final Map<String, String> getHeaders() {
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
