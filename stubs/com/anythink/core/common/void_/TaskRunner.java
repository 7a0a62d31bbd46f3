// Stand-in for the Anythink mediation SDK (com.anythink): its task runner. The stand-in runs the
// tasks on the main Looper, one after another.
package com.anythink.core.common.void_;

import standin.StandInAds;

public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        StandInAds.post(task);
    }
}
