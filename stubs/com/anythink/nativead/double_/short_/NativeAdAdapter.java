// Stand-in for the Anythink mediation SDK (com.anythink): a network's native ad adapter.
package com.anythink.nativead.double_.short_;

import app.ads.model.AdDataHolder;

public abstract class NativeAdAdapter extends AdDataHolder {
}
