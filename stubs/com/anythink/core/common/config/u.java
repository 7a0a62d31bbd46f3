// Stand-in for the Anythink mediation SDK (com.anythink): an ad source of the ad server's answer
// (obfuscated name), with its slot settings (x, set by a).
package com.anythink.core.common.config;

public class u extends h {
    private v slot;

    public v x() {
        return slot;
    }

    public void a(v slot) {
        this.slot = slot;
    }
}
