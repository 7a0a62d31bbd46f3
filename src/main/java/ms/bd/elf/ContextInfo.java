package ms.bd.elf;

import android.content.Context;

import java.io.File;

/** The app storage's free and total bytes the security SDK reports. */
final class ContextInfo {
    private final File dir;

    private ContextInfo(Context context) {
        dir = context.getFilesDir();
    }

    static ContextInfo from(Context context) {
        return new ContextInfo(context);
    }

    String collect() {
        return dir.getFreeSpace() + "|" + dir.getTotalSpace();
    }
}
