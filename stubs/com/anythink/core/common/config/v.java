// Stand-in for the Anythink mediation SDK (com.anythink): an ad source's slot settings (obfuscated
// name), with how many shown offers are kept (t: none here).
package com.anythink.core.common.config;

public class v extends j {
    public int t() { return 0; }
}
