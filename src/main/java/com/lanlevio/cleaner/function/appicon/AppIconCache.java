/*
 * Keeps a disk cache of launcher icons and an in-memory map of display labels for installed
 * non-system apps, keyed by package name. preloadAppIcons fills both on a background thread for
 * every such app, and cacheAppIcon does the same for one package; callers read the results back
 * through getIconPath and getAppLabel. An icon is written only when no file exists yet at its
 * path, while labels are refreshed on every pass.
 */
package com.lanlevio.cleaner.function.appicon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import double_.receiver.PackageChangeReceiver;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppIconCache {

    /**
     * Set before the worker thread starts and cleared when it ends, so a call made while a preload
     * is still in progress returns at once.
     */
    private static boolean isRunning;
    private final static String iconDir = BaseApplication.getInstance().getExternalCacheDir() + "/app_icon";
    /**
     * Maps package name to label; it is empty until a preload or cacheAppIcon has run, so
     * getAppLabel returns null before then.
     */
    private static Map<String, String> appLabels = new HashMap<>();

    public static void preloadAppIcons(Context context) {
        if (isRunning) {
            return;
        }
        isRunning = true;
        FileUtils.createDir(iconDir);
        new Thread(() -> {
            try {
                List<ApplicationInfo> localApps = context.getPackageManager().getInstalledApplications(0);
                Iterator<ApplicationInfo> it = localApps.iterator();
                while (it.hasNext()) {
                    // Removing through the iterator rather than the list avoids a
                    // ConcurrentModificationException while system apps are filtered out.
                    if ((it.next().flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        it.remove();
                    }
                }
                for (ApplicationInfo app : localApps) {
                    String iconPath = getIconPath(app.packageName);
                    appLabels.put(app.packageName, app.loadLabel(context.getPackageManager()).toString());
                    // The label is stored before this check, so apps whose icon file already
                    // exists still get a fresh label.
                    if (new File(iconPath).exists()) continue;
                    Drawable drawable = app.loadIcon(context.getPackageManager());
                    FileUtils.saveDrawable(iconPath, drawable);
                }
            } catch (Exception ignore) {
            }
            isRunning = false;
        }).start();
        // Runs on the calling thread right after the worker starts, not after the preload
        // finishes.
        PackageChangeReceiver.register(context);
    }

    public static void cacheAppIcon(Context context, String packageName) {
        String iconPath = getIconPath(packageName);
        PackageManager pk = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pk.getApplicationInfo(packageName, 0);
            appLabels.put(packageName, applicationInfo.loadLabel(pk).toString());
            if (new File(iconPath).exists()) return;
            Drawable drawable = pk.getApplicationIcon(packageName);
            FileUtils.saveDrawable(iconPath, drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppLabel(String packageName){
        return appLabels.get(packageName);
    }

    public static String getIconPath(String packageName) {
        // Icon files carry no extension; for example package com.example.app maps to the app_icon
        // folder plus "/com.example.app".
        return iconDir + "/" + packageName;
    }

}
