// Stand-in for the Anythink mediation SDK (com.anythink): the container an offer native ad is bound
// to; the stand-in records no touches (getAdClickRecord: none).
package com.anythink.basead.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class OwnNativeAdView extends FrameLayout {

    public OwnNativeAdView(Context context) {
        super(context);
    }

    public Object getAdClickRecord() {
        return null;
    }
}
