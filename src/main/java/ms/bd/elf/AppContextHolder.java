/*
 * Process-wide holder for the Android context that every provider reads; setContext must run
 * before them, and passing null clears it.
 */
package ms.bd.elf;

import android.content.Context;

public final class AppContextHolder {
    private static AppContextHolder ourInstance = new AppContextHolder();
    private Context mContext;

    public static AppContextHolder getInstance() {
        return ourInstance;
    }

    public Context getContext() {
        return this.mContext;
    }

    public void setContext(Context context) {
        if (context != null) {
            // Keeps the application context, not the object passed in.
            this.mContext = context.getApplicationContext();
        } else {
            this.mContext = null;
        }
    }
}
