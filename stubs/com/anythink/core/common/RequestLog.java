// Stand-in for the Anythink mediation SDK (com.anythink): its debug log of sent requests; the
// stand-in logs nothing.
package com.anythink.core.common;

public class RequestLog {
    private static final RequestLog INSTANCE = new RequestLog();

    public static RequestLog getInstance() {
        return INSTANCE;
    }

    public void logRequest(int type, String url, String headers, String body) {
    }
}
