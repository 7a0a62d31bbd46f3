/*
 * Task that formats the reflection helper's stored init error stack trace with Arrays.toString, or
 * returns an empty string.
 */
package ms.bd.elf;

import java.util.Arrays;

final class StackTraceProvider extends TaskRegistry.Task {
    @Override
    protected Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        Throwable initError = ReflectionHelper.getInstance().getInitError();
        return initError != null ? Arrays.toString(initError.getStackTrace()) : "";
    }
}
