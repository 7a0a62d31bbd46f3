// Stand-in for the keep-alive / live-wallpaper library (com.fanjun.keeplive, a fork): this host keeps
// no process alive and sets no wallpaper, so both calls do nothing and the listener is not called.
package com.fanjun.keeplive;

import android.content.Context;

public class KeepLive {

    /** Sets the live wallpaper that shows the given image. */
    public static void setLiveWallpaper(Context context, int imageRes, WallpaperCallback listener) {
    }

    /** Starts the keep-alive work. */
    public static void startKeepAlive(Context context) {
    }
}
