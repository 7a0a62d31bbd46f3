// Stand-in for the Anythink mediation SDK (com.anythink): stores the show tracking record; the
// stand-in stores nothing.
package com.anythink.core.common.util;

import android.content.Context;

import com.anythink.core.common.TrackingInfo;

public class TrackingStore {

    public static void save(Context context, TrackingInfo tracking) {
    }
}
