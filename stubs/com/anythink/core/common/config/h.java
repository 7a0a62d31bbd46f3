// Stand-in for the Anythink mediation SDK (com.anythink): an offer of the SDK's own ads (obfuscated
// name): its kind (b), id (e) and texts and URLs (g..l). The stand-in SDK fills no offer, so all
// are empty.
package com.anythink.core.common.config;

public class h {
    public int b() { return 0; }
    public String e() { return ""; }
    public String g() { return ""; }
    public String h() { return ""; }
    public String i() { return ""; }
    public String j() { return ""; }
    public String k() { return ""; }
    public String l() { return ""; }
}
