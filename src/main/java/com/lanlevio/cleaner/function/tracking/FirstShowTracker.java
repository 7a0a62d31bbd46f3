/*
 * Sends one-off "first_show_*" analytics events through a single shared instance. Each report
 * method sends its fixed event name only while enabled is true. setEnabled(true) sets the flag and
 * starts a SessionWatcher on the application. Either of the watcher's two listener callbacks
 * clears the flag, which turns every report method into a no-op. stopSession clears the flag and
 * stops the watcher if one was started. Because of this, callers must enable the tracker before
 * any report can be sent.
 */
package com.lanlevio.cleaner.function.tracking;

import android.app.Application;

import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.fanjun.keeplive.implements_.SessionWatcher;
import com.lib.common.base.BaseApplication;

public final class FirstShowTracker {

    private static final FirstShowTracker INSTANCE = new FirstShowTracker();
    /**
     * The shared gate for all report methods. Only setEnabled(true) sets it; the watcher callbacks
     * and stopSession clear it.
     */
    private boolean enabled = false;
    private SessionWatcher keepLiveHelper;

    private FirstShowTracker() {
    }

    public static FirstShowTracker getInstance() {
        return INSTANCE;
    }

    public void reportSpeedupDetail() {
        if (enabled) {
            EventBuilder.of("first_show_speedup_detail").send();
        }
    }

    public void reportSpeedupAnim() {
        if (enabled) {
            EventBuilder.of("first_show_speedup_anim").send();
        }
    }

    public void reportSpeedupVideoAd() {
        if (enabled) {
            EventBuilder.of("first_show_speedup_video_ad").send();
        }
    }

    public void reportSpeedupResult() {
        if (enabled) {
            EventBuilder.of("first_show_speedup_result").send();
        }
    }

    public void reportSpeedupInfoAd() {
        if (enabled) {
            EventBuilder.of("first_show_speedup_info_ad").send();
        }
    }

    public void reportWallpaper() {
        if (enabled) {
            EventBuilder.of("first_show_wallpaper").send();
        }
    }

    public void reportMainPage() {
        if (enabled) {
            EventBuilder.of("first_show_main_page").send();
        }
    }

    public void reportSplash() {
        if (enabled) {
            EventBuilder.of("first_show_splash").send();
        }
    }

    private void startSession(final Application application) {
        // A new watcher is created on every enable call, and the field keeps only the latest one,
        // which is the one stopSession will stop.
        keepLiveHelper = new SessionWatcher();
        keepLiveHelper.start(application, new SessionWatcher.Listener() {
            @Override
            public void short__4() {
                // When this watcher callback fires, reporting stops until setEnabled(true) is
                // called again.
                enabled = false;
            }

            @Override
            public void this__5() {
                enabled = false;
            }
        });
    }

    public void setEnabled(boolean isEnabled) {
        // Passing false does nothing, so it neither clears the flag nor stops the watcher; use
        // stopSession for that.
        if (isEnabled) {
            enabled = true;
            startSession(BaseApplication.getInstance());
        }
    }

    public void stopSession() {
        enabled = false;
        // The null check covers stopSession being called before setEnabled(true) has ever created
        // a watcher.
        if (keepLiveHelper != null) {
            keepLiveHelper.stop(BaseApplication.getInstance());
        }
    }
}
