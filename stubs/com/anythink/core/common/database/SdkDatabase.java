// Stand-in for the Anythink mediation SDK (com.anythink): its database; the stand-in keeps no
// database.
package com.anythink.core.common.database;

import android.content.Context;

public class SdkDatabase {
    private static final SdkDatabase INSTANCE = new SdkDatabase();

    public static SdkDatabase getInstance(Context context) {
        return INSTANCE;
    }
}
