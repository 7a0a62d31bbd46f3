// Stand-in for the Anythink mediation SDK (com.anythink): the tracking URLs of an offer (obfuscated
// name): A..I by event, and F(url) fills the URL's placeholders (none here).
package com.anythink.core.common.config;

public class p {
    public String A() { return ""; }
    public String B() { return ""; }
    public String C() { return ""; }
    public String D() { return ""; }
    public String E() { return ""; }
    public String F() { return ""; }
    public String G() { return ""; }
    public String H() { return ""; }
    public String I() { return ""; }

    public String F(String url) {
        return url;
    }
}
