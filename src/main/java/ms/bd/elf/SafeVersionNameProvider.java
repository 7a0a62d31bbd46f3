/*
 * Task that returns the app's versionName, or an empty string if the lookup throws.
 */
package ms.bd.elf;

import android.content.Context;

final class SafeVersionNameProvider extends TaskRegistry.Task {
    @Override
    public Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        String result = "";
        Context context = AppContextHolder.getInstance().getContext();
        try {
            // A null context also lands in the catch; a null versionName is returned as is.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable t) {
            return result;
        }
    }
}
