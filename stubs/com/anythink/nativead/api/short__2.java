// Stand-in for the Anythink mediation SDK (com.anythink): the app's renderer of a native ad (its
// obfuscated name): this__5 makes the view, this__6 fills it from the ad.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface short__2<T> {
    View this__5(Context context, int networkFirmId);

    void this__6(View view, T ad);
}
