// Stand-in for the Anythink mediation SDK (com.anythink): a native placement's state (obfuscated
// name): whether it is on (this__5) and its placement id (short__4).
package com.anythink.nativead.api;

public class import__2 {
    public boolean this__5;
    public String short__4;
}
