// Stand-in for the Anythink mediation SDK (com.anythink): device info helpers: the web user
// agent.
package com.anythink.core.common.util;

public class DeviceUtils {

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
