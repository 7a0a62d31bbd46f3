/*
 * Wires tasks into TaskRegistry under numeric ids and provides the asset copier. init registers
 * the providers, one HTTP client shared by three ids, and a monitor that is also installed as the
 * SdkMonitorBase singleton. copyAssets is the worker behind AssetExtractor.
 */
package ms.bd.elf;

import android.content.Context;

import com.bytedance.mobsec.matrix.net.BaseHttpClient;
import com.bytedance.mobsec.matrix.net.DefaultHttpClient;
import com.bytedance.mobsec.matrix.net.TTNetHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class SecurityInitializer {
    public static void init() {
        TaskRegistry.register(65537, new VersionNameProvider());
        TaskRegistry.register(65538, new PackageNameProvider());
        TaskRegistry.register(65539, new FilesDirProvider());
        TaskRegistry.register(65540, new AssetExtractor());

        // FeatureFlags chooses the client; the same instance answers all three ids.
        BaseHttpClient httpClient = FeatureFlags.isTtnetEnabled()
            ? new TTNetHttpClient()
            : new DefaultHttpClient();
        TaskRegistry.register(196609, httpClient);
        TaskRegistry.register(196610, httpClient);
        TaskRegistry.register(196611, httpClient);

        // Ids 131073 and 131074 match the two branches in SdkMonitorBase.run.
        SdkMonitorBase sdkMonitor = FeatureFlags.isNewMonitorEnabled()
            ? new SdkMonitorImpl()
            : new NoopMonitor();
        SdkMonitorBase.setInstance(sdkMonitor);
        TaskRegistry.register(131073, sdkMonitor);
        TaskRegistry.register(131074, sdkMonitor);
    }

    // Copies an asset file, or an asset directory recursively, to newPath.
    static boolean copyAssets(Context context, String oldPath, String newPath) {
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            // A non-empty listing means a directory: each child is copied recursively and true is
            // returned even if a child copy fails.
            if (fileNames.length > 0) {
                File file = new File(newPath);
                file.mkdirs();
                for (String fileName : fileNames) {
                    byte[] key = new byte[0];
                    String sep = (String) StringDecoder.decode(16777217, 0, 0, "", key);
                    key = new byte[0];
                    String targetSep = (String) StringDecoder.decode(16777217, 0, 0, "", key);
                    copyAssets(context, oldPath + sep + fileName, newPath + targetSep + fileName);
                }
                return true;
            }
            // An empty listing is treated as a single file and copied in 1024-byte chunks until
            // read returns -1.
            InputStream is = context.getAssets().open(oldPath);
            FileOutputStream fos = new FileOutputStream(new File(newPath));
            byte[] buffer = new byte[1024];
            while (true) {
                int byteCount = is.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
            is.close();
            fos.close();
            return true;
        } catch (Exception ex) {
            byte[] key = new byte[0];
            StringDecoder.decode(16777217, 0, 0, "", key);
            return false;
        }
    }
}
