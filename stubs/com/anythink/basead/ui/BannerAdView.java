// Stand-in for the Anythink mediation SDK (com.anythink): the view of an offer banner; the
// stand-in shows the offer's title only.
package com.anythink.basead.ui;

import android.content.Context;
import android.widget.TextView;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.listener.OfferAdListener;
import com.anythink.core.common.config.AdInfo;
import com.anythink.core.common.config.AdSourceSelector;
import com.anythink.core.common.config.i;
import com.anythink.core.common.config.u;

public class BannerAdView extends TextView {

    public BannerAdView(Context context, AdInfo adInfo, AdSourceSelector offer, AdInteractionListener listener) {
        super(context);
        setText(offer == null ? "" : offer.getSizeKey());
    }

    public BannerAdView(Context context, i adInfo, u offer, OfferAdListener listener) {
        super(context);
    }
}
