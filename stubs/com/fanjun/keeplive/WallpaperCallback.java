// Stand-in for the keep-alive / live-wallpaper library (com.fanjun.keeplive): the wallpaper
// request's two outcomes.
package com.fanjun.keeplive;

public interface WallpaperCallback {
    void short__4();

    void this__5();
}
