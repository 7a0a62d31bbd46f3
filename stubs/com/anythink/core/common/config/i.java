// Stand-in for the Anythink mediation SDK (com.anythink): the request of one offer ad (obfuscated
// name): its placement (b), offer key (c), request id (d) and slot settings (k).
package com.anythink.core.common.config;

public class i {
    public String b;
    public String c;
    public String d;
    public j k;
}
