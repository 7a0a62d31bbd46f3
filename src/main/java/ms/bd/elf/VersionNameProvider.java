/*
 * Task that returns the app's versionName, or an empty string when the lookup throws.
 */
package ms.bd.elf;

import android.content.Context;

final class VersionNameProvider extends TaskRegistry.Task {
    @Override
    public Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            byte[] table = new byte[]{42, 62};
            // The decoded value is discarded; the method still returns an empty string.
            StringDecoder.decode(16777217, 0, 0, "", table);
            return "";
        }
    }
}
