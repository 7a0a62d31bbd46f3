// Stand-in for the Anythink mediation SDK (com.anythink): the base of its HTTP requests: method
// (getMethod: 1 POST, 2 GET), URL (getUrl), headers (getHeaders), body (getBody), result hooks
// (short__6 / this__13; the other hooks keep their obfuscated names). The stand-in sends none of them.
package com.anythink.core.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import sdk.core.ads.model.RequestResult;

public abstract class BaseHttpRequest {

    protected abstract int getMethod();

    protected abstract String getUrl();

    protected abstract String import__4();

    protected abstract Map<String, Object> protected__2();

    protected abstract byte[] getBody();

    protected abstract boolean void__4();

    protected abstract Map<String, String> getHeaders();

    protected abstract Object this__12(String key);

    protected abstract Context getContext();

    protected abstract void short__6(RequestResult result);

    protected abstract void this__13(RequestResult result);

    protected abstract String strictfp__3();

    protected abstract String instanceof__3();

    protected abstract String native__4();

    /** The body, gzip-compressed. */
    public static byte[] gzip(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(body.getBytes("UTF-8"));
        } catch (IOException e) {
            return new byte[0];
        }
        return out.toByteArray();
    }
}
