/*
 * Task that returns the app's versionCode as a boxed Integer.
 */
package ms.bd.elf;

import android.content.Context;

final class VersionCodeProvider extends TaskRegistry.Task {
    @Override
    public Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        int versionCode = -1;
        Context context = AppContextHolder.getInstance().getContext();
        try {
            // Any failure, including a null context, leaves the default of -1.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable th) {
        }
        return versionCode;
    }
}
