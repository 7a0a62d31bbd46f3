// Stand-in for the keep-alive / live-wallpaper library (com.fanjun.keeplive): a session watcher
// that starts (this__5) and stops (this__6); here it watches nothing, so its listener is not called.
package com.fanjun.keeplive.implements_;

import android.app.Application;

public class SessionWatcher {

    public interface this__2 {
        void short__4();

        void this__5();
    }

    public void this__5(Application application, this__2 listener) {
    }

    public void this__6(Application application) {
    }
}
