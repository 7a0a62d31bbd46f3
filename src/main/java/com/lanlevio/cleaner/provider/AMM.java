package com.lanlevio.cleaner.provider;

import android.content.Context;

/**
 * App mode state shared with the outside entry points (the resident notification's buttons).
 */
public class AMM {

    /**
     * True while the app is on hold: the user has not yet agreed to the app statement, so nothing
     * may open from outside the app's own start.
     */
    public static boolean isH(Context context) {
        return !context.getSharedPreferences("sp_name_tosdk", Context.MODE_PRIVATE)
                .getBoolean("sp_key_is_app_statement_agreed", false);
    }
}
