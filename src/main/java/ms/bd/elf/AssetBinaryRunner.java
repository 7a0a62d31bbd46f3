package ms.bd.elf;

import android.content.Context;

/**
 * Would run the security SDK's network probe binary from the assets. That binary is not part of
 * this app, so there is nothing to run and the answer is empty.
 */
final class AssetBinaryRunner {
    static String runAssetBinary(Context context) {
        return "";
    }
}
