// Stand-in for the Anythink mediation SDK (com.anythink): an ad source of the ad server's answer
// (obfuscated name), with its slot settings (x).
package com.anythink.core.common.config;

public class u {
    private v slot;

    public v x() {
        return slot;
    }
}
