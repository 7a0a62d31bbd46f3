// Stand-in for the Anythink mediation SDK (com.anythink): an offer won in header bidding
// (obfuscated name), with its won offer (a).
package com.anythink.core.common.d;

import com.anythink.core.common.config.u;

public class f extends u {
    public String a() { return ""; }
}
