// Stand-in for the Anythink mediation SDK (com.anythink): a native placement's state: whether it
// is on and its placement id.
package com.anythink.nativead.api;

public class NativePlacementState {
    public boolean enabled;
    public String placementId;
}
