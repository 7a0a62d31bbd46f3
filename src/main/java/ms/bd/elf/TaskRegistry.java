package ms.bd.elf;

import android.util.SparseArray;

/**
 * The security SDK's callback table: each task answers one request code ("what") from the SDK's
 * native side, which looks it up here.
 */
public final class TaskRegistry {
    private static final SparseArray<Task> TASKS = new SparseArray<>();

    public static synchronized void register(int what, Task task) {
        TASKS.put(what, task);
    }

    /** One callback; a task overrides the form of run that its request uses. */
    public abstract static class Task {
        protected Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
            return null;
        }

        protected Object run(int what, int intArg, long longArg, String stringArg, Object objectArg) throws Throwable {
            return run(what, longArg, stringArg, objectArg);
        }
    }
}
