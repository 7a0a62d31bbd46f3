/*
 * Task that resolves the methods on the call path recorded by the reflection helper's stored init
 * error, returning null when there is no error or its stack is too short.
 */
package ms.bd.elf;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class CallerMethodsProvider extends TaskRegistry.Task {
    @Override
    protected Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        Throwable initError = ReflectionHelper.getInstance().getInitError();
        if (initError == null) {
            return null;
        }
        StackTraceElement[] stackTrace = initError.getStackTrace();
        // Four frames are needed because indexes 1 to 3 are read below.
        if (stackTrace.length < 4) {
            return null;
        }
        List<Object> methods = new ArrayList<>();
        // Frames 1 to 3 are the callers of the recorded point.
        for (int i = 1; i < 4; i++) {
            // Frames with a null or empty class name are skipped; Class.forName failures are not
            // caught and propagate out of run.
            if (!(stackTrace[i] == null || TextUtils.isEmpty(stackTrace[i].getClassName()))) {
                methods.addAll(ReflectionHelper.getInstance().findMethods(Class.forName(stackTrace[i].getClassName()), stackTrace[i].getMethodName()));
            }
        }
        return methods;
    }
}
