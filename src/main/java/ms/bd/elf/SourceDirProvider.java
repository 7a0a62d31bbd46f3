/*
 * Task that returns the installed app's sourceDir, falling back to publicSourceDir when sourceDir
 * is null.
 */
package ms.bd.elf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

final class SourceDirProvider extends TaskRegistry.Task {
    @Override
    public Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        Context appCtx = AppContextHolder.getInstance().getContext();
        PackageManager pm = appCtx.getPackageManager();
        // A lookup failure is not caught and propagates out of run.
        ApplicationInfo ai = pm.getApplicationInfo(appCtx.getPackageName(), 0);
        if (ai.sourceDir != null) {
            return ai.sourceDir;
        }
        return ai.publicSourceDir;
    }
}
