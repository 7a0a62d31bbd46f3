package ms.bd.elf;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen size and density the security SDK reports. */
final class ExtraInfoHelper {
    static String collect(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + "|" + metrics.densityDpi;
    }
}
