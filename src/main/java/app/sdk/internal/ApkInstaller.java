/*
 * Static helpers that check whether a package is installed and hand an APK to the system installer
 * through an ACTION_VIEW intent. On Android 7.0 and later a file path becomes a FileProvider
 * content URI, whose authority is the app's package name plus a configurable suffix, and read
 * permission is granted with the intent; older versions use a plain file URI.
 */
package app.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.to.base.common.Logger;

import java.io.File;

@SuppressWarnings("all")
public class ApkInstaller {

    /**
     * Must match the suffix of the FileProvider authority declared in the manifest; for package
     * a.b the default gives authority "a.b.fileprovider".
     */
    private static String fileProviderSuffix = ".fileprovider";

    /**
     * 判断手机是否安装了某个应用
     *
     * @param context     上下文
     * @param packageName 应用的包名
     * @return 返回是否安装了某个应用
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Any failure, including the lookup error for an unknown package, is logged and
            // reported as not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable t) {
            Logger.error("ToSdk", "IsPkgInstalled (Throwable)", t);
        }
        return packageInfo != null;
    }

    public static void setFileProviderSuffix(String fileProviderSuffix) {
        ApkInstaller.fileProviderSuffix = fileProviderSuffix;
    }

    /**
     * The caller supplies the URI, so on 7.0 and later it must be one the installer can read, such
     * as a URI from getFileUri. True only means the installer activity was started, not that
     * installation succeeded.
     */
    public static boolean installApkFromUri(Context context, Uri uri, boolean reqInstallResultBack) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Both branches set the same type and extra; only 7.0 and later adds the read grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");

                intent.putExtra(Intent.EXTRA_RETURN_RESULT, reqInstallResultBack);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");

                intent.putExtra(Intent.EXTRA_RETURN_RESULT, reqInstallResultBack);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            Logger.error("ToSdk", "installApkByPath (Throwable)", t);
            return false;
        }

    }

    /**
     * A true mSupportRuntimeP turns off the request for an install result; the return value means
     * the same as in installApkFromUri.
     */
    public static boolean installApkByPathWithResult(Context context, String path, boolean mSupportRuntimeP) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A file URI shared with another app fails on 7.0 and later, so a FileProvider URI
                // is used; a path outside the provider's configured paths throws and ends in the
                // false return.
                Uri uri = getFileUri(context, file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");

                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !mSupportRuntimeP);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data = Uri.fromFile(file);// data在这里是apk的路径
                intent.setDataAndType(data, "application/vnd.android.package-archive");

                intent.putExtra(Intent.EXTRA_RETURN_RESULT, !mSupportRuntimeP);
            }
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            Logger.error("ToSdk", "installApkByPath (Throwable)", t);
            return false;
        }

    }

    public static boolean installApkByPath(Context context, String path) {
        // Passes false, so the installer is asked to return a result.
        return installApkByPathWithResult(context, path, false);
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + fileProviderSuffix, file);
        }
        return Uri.fromFile(file);
    }
}
