// Stand-in for the Anythink mediation SDK (com.anythink): its database (obfuscated name); the
// stand-in keeps no database.
package com.anythink.core.common.database;

import android.content.Context;

public class implements__2 {
    private static final implements__2 INSTANCE = new implements__2();

    public static implements__2 getInstance(Context context) {
        return INSTANCE;
    }
}
