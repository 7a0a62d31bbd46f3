/*
 * Registers itself at runtime for package installs and updates. For each broadcast it caches that
 * package's icon and label through AppIconCache.
 */
package double_.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanlevio.cleaner.function.appicon.AppIconCache;

/**
 * Keeps AppIconCache current: an installed or updated package gets its icon and label cached.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        // Registered on the application context so it outlives any single activity; each call to
        // register adds one more receiver.
        context.getApplicationContext().registerReceiver(new PackageChangeReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            // The data URI is "package:<name>", so its scheme-specific part is the bare package
            // name.
            AppIconCache.cacheAppIcon(context, intent.getData().getSchemeSpecificPart());
        }
    }
}
