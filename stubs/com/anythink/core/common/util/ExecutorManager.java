// Stand-in for the Anythink mediation SDK (com.anythink): its background task runner; the stand-in
// runs the tasks on the main Looper.
package com.anythink.core.common.util;

import standin.StandInAds;

public class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        StandInAds.post(task);
    }
}
