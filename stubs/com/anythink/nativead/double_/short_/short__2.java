// Stand-in for the Anythink mediation SDK (com.anythink): a network's native ad adapter
// (obfuscated name).
package com.anythink.nativead.double_.short_;

import app.ads.model.AdDataHolder;

public abstract class short__2 extends AdDataHolder {
}
