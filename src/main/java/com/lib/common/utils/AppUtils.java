/*
 * Static helpers for app-level Android tasks: starting system screens and other apps through
 * intents, asking PackageManager and ActivityManager about installed packages, processes, tasks
 * and services, and building file URIs to hand to other apps. Many launchers add
 * FLAG_ACTIVITY_NEW_TASK so they also work from a non-Activity context. openAppInMarket and
 * installApk resolve their intent before starting it, so an intent no app handles is dropped
 * quietly instead of throwing. installApkFromPath picks a MIME type and passes it to installApk,
 * which builds its URI with getUriForFileWithSuffix and checks it with isIntentAvailable. The
 * static fields lastClickTime and appTag are shared by every caller in the process.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lib.common.double_.SecureStrings;
import com.to.base.common.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    // 快速双点击
    private static long lastClickTime;
    public static final String TAG = "AppUtils";

    /**
     * Returns true when called within 500 ms of the last accepted click. A rejected click does not
     * update lastClickTime, so the window is measured from the last accepted click. Example:
     * clicks at 0, 300 and 600 ms give false, true, false, because 600 - 0 is not below 500.
     */
    public static boolean isFastDoubleClick() {
        if (System.currentTimeMillis() - lastClickTime < 500l) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 判断是否为横屏模式
     *
     * @param context 上下文环境
     * @return true-横屏，false-竖屏
     */
    public static boolean isLandscape(Context context) {
        // A null context counts as portrait.
        if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * The package counts as installed only if getPackageInfo returns without throwing. Any
     * exception, not only NameNotFoundException, yields false, and so does a null context or name.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        if (context != null && pkgName != null) {
            boolean ret = true;
            try {
                context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SHARED_LIBRARY_FILES);
            } catch (Exception e) {
                ret = false;
            }
            return ret;
        }
        return false;
    }

    public static boolean openLink(Context context, String url) {
        if (url == null) {
            return false;
        }
        boolean ret = false;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets a plain Context, such as the Application, start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                // Reached only if startActivity did not throw, so true means some app accepted the
                // link.
                ret = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;

    }

    /**
     * Matches this process's pid against ActivityManager's list of running app processes. Returns
     * null if the service or the list is missing or no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager
                .getRunningAppProcesses();

        if (processInfoList == null) {
            return null;
        }

        int pid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info != null && info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    // ===========================通用==========================// ==========================================
    public static void goHome(Context context) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_MAIN);
        // setFlags replaces any flags already on the intent, and NEW_TASK is required when
        // starting from a non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(i);
    }

    public static void goHomeFresh(Context context) {
        if (context == null) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK only takes effect together with NEW_TASK; it clears the task the home
        // activity would join before starting it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(i);
    }

    // 使用google play store打开app详情页面
    public static void openAppInMarket(Context context, String pkgName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        // An Activity is a ContextThemeWrapper and can start activities in its own task; any other
        // context needs NEW_TASK.
        if (!(context instanceof ContextThemeWrapper)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    private static String appName;

    /**
     * Returns -1 for null input, an unknown package or any other failure. Only the unknown-package
     * case is logged.
     */
    public static int getVersionCodeOf(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return -1;
        }
        int code = -1;
        try {
            code = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SHARED_LIBRARY_FILES).versionCode;
        } catch (NameNotFoundException e) {
            Logger.error(TAG, "Error :" + pkgName + " is not exist.");
        } catch (Exception e) {

        }

        return code;
    }

    /**
     * 将当前应用所在的任务移到前台
     *
     * @param context
     */
    public static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Only the first 10 tasks are examined, and only the first whose top activity belongs
            // to this package is moved to the front.
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(10);
            if (infos != null) {
                for (ActivityManager.RunningTaskInfo info : infos) {
                    if (info.topActivity != null && info.topActivity.getPackageName().equals(context.getPackageName())) {
                        am.moveTaskToFront(info.id, 0);
                        return;
                    }
                }
            }
        }
    }

    // 卸载 APK
    public static void uninstallApp(Context context, String pkgName) {
        Uri pkgUri = Uri.parse("package:" + pkgName);

        // ACTION_DELETE with a package: URI opens the system uninstall confirmation, so the user
        // still has to confirm.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, pkgUri);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(uninstallIntent);
    }

    /**
     * 发送邮件
     *
     * @param activity    上下文
     * @param addressList 邮件列表
     * @param subject     邮件题目
     * @param content     邮件内容
     * @param requestCode
     */
    public static void sendEmail(Activity activity, String[] addressList, String
            subject, String content, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, addressList);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        // The mail app's result comes back to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 安装apk
     *
     * @param activity
     * @param apkFile
     */
    public static void installApk(Activity activity, File apkFile, String mimeType, String providerExtPath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(AppUtils.getUriForFileWithSuffix(activity, apkFile, providerExtPath), mimeType);
        // If no activity can handle the intent, nothing happens and the caller gets no signal.
        if (AppUtils.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
        }
    }

    /**
     * 安装apk
     *
     * @param activity
     * @param filePath
     */
    public static void installApkFromPath(Activity activity, String filePath, String providerExtPath) {
        // Tries MediaTypes first and falls back to MimeTypeMap's extension lookup only when that
        // result is null or empty.
        String mineType = MediaTypes.getMimeType(filePath);
        if (TextUtils.isEmpty(mineType)) {
            mineType = getMimeType(filePath);
        }
        installApk(activity, new File(filePath), mineType, providerExtPath);
    }

    /**
     * Looks up the MIME type from the extension in the URL or path. Returns null when there is no
     * extension or the extension is unknown.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static void setAppTag(String tag) {
        appTag = tag;
    }

    /**
     * @return
     * @Description : return app tag
     */
    public static String getAppTag() {
        return appTag;
    }

    private static String appTag;
    private static boolean sInitialized;

    /**
     * @return
     * @Description : get installed package names
     */
    public static List<String> getInstalledPackageNames(Context ctx) {
        // Collects the package name of every installed package. Flags 0 request no extra
        // PackageInfo details.
        List<String> list = new ArrayList<String>();

        List<PackageInfo> packages = ctx.getApplicationContext()
                .getPackageManager().getInstalledPackages(0);
        int size = packages.size();
        for (int i = 0; i < size; i++) {
            list.add(packages.get(i).packageName);
        }
        return list;
    }

    /**
     * Leaves out packages flagged FLAG_SYSTEM and this app's own package. A package whose
     * ApplicationInfo lookup throws NameNotFoundException is still added. Any other exception ends
     * the loop, and the names gathered so far are returned.
     */
    public static List<String> getNonSystemPackageNames(Context ctx) {
        List<String> result = new ArrayList<String>();
        try {
            List<PackageInfo> packages = ctx.getApplicationContext()
                    .getPackageManager().getInstalledPackages(0);
            int size = packages.size();
            for (int i = 0; i < size; i++) {
                String pkg = packages.get(i).packageName;
                try {
                    ApplicationInfo info = ctx.getPackageManager()
                            .getApplicationInfo(pkg, 0);
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (!pkg.equals(ctx.getPackageName())) {
                    result.add(packages.get(i).packageName);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get the current app version name
     */
    public static String getVersionName(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            return info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fallback text returned when this package's own info cannot be read.
        return "unknow version name";
    }

    /**
     * Get the current app version code
     */
    public static int getVersionCode(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // 0 is the fallback when this package's own info cannot be read.
        return 0;
    }

    /**
     * @param
     * @return
     * @Description : goto google play store
     */
    public static void rateApp(Context ctx) {
        // Opens this app's own store page through openAppInMarket.
        openAppInMarket(ctx, getPackageName(ctx));
    }

    /**
     * @param pkgName
     * @return
     * @Description : launch app by pkg name
     */
    public static boolean launchApp(Context ctx, String pkgName) {
        // Checks with isAppInstalled first, so an unknown package returns false without querying
        // for a launch intent.
        if (ctx == null || !AppUtils.isAppInstalled(ctx, pkgName)) {
            return false;
        }
        try {
            Intent intent = ctx.getPackageManager()
                    .getLaunchIntentForPackage(pkgName);
            // Any exception while starting reports false instead of propagating.
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * @param
     * @return
     * @Description : get package name
     */
    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    /**
     * @param
     * @return will return -1 if error
     * @Description : get app first install time
     */
    public static long getFirstInstallTime(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // firstInstallTime is milliseconds since the epoch, and -1 means the package info could
        // not be read.
        return packInfo != null ? packInfo.firstInstallTime : -1;
    }

    /**
     * Uses reflection on the InputMethodManager to clear the listed fields that hold a View whose
     * context is destContext. Fields that do not exist on this platform throw, the error is
     * printed, and the next name is tried. Null or non-View values are skipped. The loop stops at
     * the first View that belongs to a different context.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }

        String[] arr = new String[]{"mCurRootView", "mServedView",
                "mNextServedView", "mLastSrvView"};
        Field f;
        Object obj_get;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    if (v_get.getContext() == destContext) {
                        Logger.debug("fixInputMethodManagerLeak success");
                        f.set(imm, null);
                    } else {
                        Logger.debug("fixInputMethodManagerLeak break, context is not suitable, get_context="
                                + v_get.getContext() + " dest_context=" + destContext);
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * 获取最新的图片的路径
     *
     * @param context
     * @return
     */
    public static String getLatestImagePath(Context context) {
        String path = "";
        String[] params = new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.DATE_TAKEN};
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, params, null,
                null, MediaStore.Images.ImageColumns._ID + " DESC");

        if (cursor != null) {
            if (cursor.getCount() < 1) {
                cursor.close();
                return "";
            }

            // Walks rows until one points at a file that still exists on disk and returns that
            // path. It returns "" if no row matches or the query returns no cursor.
            while (cursor.moveToNext()) {
                // 获取图片路径
                path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                File f = new File(path);
                if (f.exists()) {
                    String name = f.getPath();
                    System.out.println("f.getPath() = " + name);
                    path = name;
                    cursor.close();
                    return path;
                }
            }
            cursor.close();
        }
        return "";
    }

    /**
     * @param targetServiceName
     * @return
     * @Description check if service running
     */
    public static boolean isServiceRunning(Context ctx, String targetServiceName) {

        if ("".equals(targetServiceName) || targetServiceName == null) {
            return false;
        }
        ActivityManager appMgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 30 running services and compares each fully qualified class name
        // exactly with targetServiceName.
        ArrayList<ActivityManager.RunningServiceInfo> services = (ArrayList<ActivityManager.RunningServiceInfo>) appMgr.getRunningServices(30);

        for (int i = 0; i < services.size(); i++) {
            ActivityManager.RunningServiceInfo service = services.get(i);
            if (service.service.getClassName().toString().equals(targetServiceName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * get launcher package name
     *
     * @return
     */
    public static String getLauncherPackageName(Context ctx) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves to the activity startActivity would pick for the HOME
        // intent.
        ResolveInfo info = ctx.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (info != null && info.activityInfo != null) {
            // When no default launcher is set, resolution lands on the system chooser in the
            // "android" package, so null means there is no single launcher.
            if ("android".equals(info.activityInfo.packageName)) {
                return null;
            }
            return info.activityInfo.packageName;
        }

        return null;
    }

    /**
     * 打开设置页面
     *
     * @param act
     */
    public static void openAppSettings(Activity act) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts(SecureStrings.decrypt(""), act.getPackageName(), null));
        act.startActivity(intent);
    }

    public static Uri getUriForFile(Context context, File file) {
        //适配android7.0 ,私有目录被限制访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static Uri getUriForFileWithSuffix(Context context, File file, String extPath) {
        //适配android7.0 ,私有目录被限制访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // extPath is appended directly, so it must carry its own leading dot: package "a.b"
            // with extPath ".provider" gives the authority "a.b.provider".
            return FileProvider.getUriForFile(context, context.getPackageName() +  extPath, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static void openLocationSettings(Activity act) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        act.startActivity(intent);
    }

    /**
     * Returns null when the package is not found.
     */
    public static Drawable getAppIcon(Context mContext, String packageName) {
        PackageManager pm = mContext.getPackageManager();
        Drawable appIcon = null;
        try {
            appIcon = pm.getApplicationIcon(packageName);
        } catch (NameNotFoundException e) {

        }
        return appIcon;
    }

    /**
     * Returns the app's display label, or null when the package is not found.
     */
    public static String getAppName(Context mContext, String packageName) {
        PackageManager pm = mContext.getPackageManager();
        String appName = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(appInfo).toString();
        } catch (NameNotFoundException e) {

        }
        return appName;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY only counts activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can start implicitly.
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
