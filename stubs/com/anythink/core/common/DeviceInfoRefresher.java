// Stand-in for the Anythink mediation SDK (com.anythink): refreshes its device info before a
// request; the stand-in keeps none.
package com.anythink.core.common;

public class DeviceInfoRefresher {

    public static void refresh() {
    }
}
