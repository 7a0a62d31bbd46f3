/*
 * Task that returns the absolute path of a subdirectory of the app's files directory, creating it
 * first if absent.
 */
package ms.bd.elf;

import android.content.Context;

import java.io.File;

final class DataDirProvider extends TaskRegistry.Task {
    @Override
    public Object run(int what, long longArg, String stringArg, Object objectArg) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        byte[] table = new byte[0];
        // The subdirectory name is the string StringDecoder.decode returns; a null context fails
        // here with an exception.
        File dir = new File(context.getFilesDir(), (String) StringDecoder.decode(16777217, 0, 0, "", table));
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
