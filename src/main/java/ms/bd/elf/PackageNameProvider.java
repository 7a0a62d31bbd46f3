/*
 * Task returning the stored context's package name, or an empty string when no context is set.
 */
package ms.bd.elf;

import android.content.Context;

final class PackageNameProvider extends TaskRegistry.Task {
    @Override
    public Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null ? context.getPackageName() : "";
    }
}
