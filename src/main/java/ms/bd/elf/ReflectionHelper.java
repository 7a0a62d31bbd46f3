package ms.bd.elf;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Records the point the security SDK was first reached from, and finds methods by name. */
final class ReflectionHelper {
    private static final ReflectionHelper INSTANCE = new ReflectionHelper();
    private final Throwable initError = new Throwable();

    static ReflectionHelper getInstance() {
        return INSTANCE;
    }

    Throwable getInitError() {
        return initError;
    }

    List<Method> findMethods(Class<?> clazz, String name) {
        List<Method> methods = new ArrayList<>();
        for (Method method : clazz.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                methods.add(method);
            }
        }
        return methods;
    }
}
