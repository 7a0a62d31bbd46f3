// Stand-in for the Anythink mediation SDK (com.anythink): the app's renderer of a native ad: it
// makes the view, then fills it from the ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface NativeViewRenderer<T> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
