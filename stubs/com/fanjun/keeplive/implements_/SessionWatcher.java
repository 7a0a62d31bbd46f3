// Stand-in for the keep-alive / live-wallpaper library (com.fanjun.keeplive): a session watcher
// that starts and stops; here it watches nothing, so its listener is not called.
package com.fanjun.keeplive.implements_;

import android.app.Application;

public class SessionWatcher {

    public interface Listener {
        void short__4();

        void this__5();
    }

    public void start(Application application, Listener listener) {
    }

    public void stop(Application application) {
    }
}
