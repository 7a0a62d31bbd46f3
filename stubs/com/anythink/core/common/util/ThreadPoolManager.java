// Stand-in for the Anythink mediation SDK (com.anythink): the same task runner under the second
// name the callers use.
package com.anythink.core.common.util;

public class ThreadPoolManager extends ExecutorManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }
}
