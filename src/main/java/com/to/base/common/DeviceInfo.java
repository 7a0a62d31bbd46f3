/*
 * Gathers device, app and network facts for an Android app and offers small parsing, random and
 * time helpers. Process-wide state lives in static fields: the cached version code and name, the
 * last accepted call time for isRapidCall, and one shared date formatter. Most lookups catch
 * failures and fall back to an empty string, null or zero instead of throwing. getMacAddress picks
 * one of three MAC routes by SDK level, and getMacFromInterface relies on getLocalIpAddress to
 * find the interface. The time helpers all go through formatTime with one of the pattern
 * constants.
 */
package com.to.base.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Zero means not yet read, so getVersionCode queries again on every call until it has stored a
     * non-zero code.
     */
    private static int cachedVersionCode;
    /**
     * Null or empty means not loaded; a failed lookup stores "", so later calls query again.
     */
    private static String cachedVersionName;
    /**
     * Millis of the last call that isRapidCall accepted; it starts at 0, so the first call is
     * never rapid.
     */
    private static long lastCallTime;
    /**
     * Pool for randomPhonePrefix; some values appear more than once, so those are drawn more
     * often.
     */
    private static final int[] phonePrefixes = new int[]{
            185, 186, 187, 188, 189, 180,
            139, 138, 137, 136, 135, 134, 159, 158, 157, 152, 151, 150, 188, 187,
            130, 131, 132, 155, 156, 186, 185,
            133, 153, 189, 180};

    /**
     * Returns the SIM country ISO code in lower case. The telephony service may be absent, throw,
     * or yield null or empty; in each case the code comes from the default locale's country
     * instead.
     */
    public static String getSimCountryCode(Context context) {
        String countryCode = null;
        TelephonyManager tm;
        try {
            tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                countryCode = tm.getSimCountryIso().toLowerCase();
            }
        } catch (Throwable t) {
            // swallow
        }
        // For example, with no SIM this is "", so a device with locale en_US returns "us".
        if (countryCode == null || countryCode.equals("")) {
            countryCode = Locale.getDefault().getCountry().toLowerCase();
        }
        return countryCode;
    }

    /**
     * Only Chinese gets a region suffix, so zh_TW yields "zh-TW" while en_US yields just "en".
     */
    public static String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equalsIgnoreCase(language)) {
            return language + "-" + locale.getCountry();
        }
        return language;
    }

    /**
     * Hashes the string's default-charset bytes and returns 32 lowercase hex digits.
     */
    public static String md5(String string) {
        byte[] hash = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            hash = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.error("ToSdk", "getMD5 (NoSuchAlgorithmException)", e);
        }
        // Signum 1 reads the hash as positive, and toString(16) drops leading zero digits, so the
        // loop pads back to 32; a hash starting 0x0A prints 31 chars beginning "a", then becomes
        // "0a…".
        BigInteger bi = new BigInteger(1, hash);
        StringBuilder hex = new StringBuilder(bi.toString(16));
        while (hex.length() < 32) {
            hex.insert(0, "0");
        }
        return hex.toString();
    }

    /**
     * Builds a JSON array with one {"mName": label, "mPackage": package name} object for each
     * package the PackageManager lists; returns null if a JSONException occurs.
     */
    public static String getInstalledAppsJson(Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> appAllList = pm.getInstalledPackages(0);
        JSONArray appJsonArray = null;
        try {
            appJsonArray = new JSONArray();
            for (PackageInfo packageInfo : appAllList) {
                JSONObject app = new JSONObject();
                String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                String appPackage = packageInfo.packageName;
                app.put("mName", appName);
                app.put("mPackage", appPackage);
                appJsonArray.put(app);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return appJsonArray.toString();
    }

    /**
     * Reads versionName on first use and serves the cached value afterwards; a null context
     * returns "" without caching.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) return cachedVersionName;
        if (context == null) return "";
        try {
            cachedVersionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            cachedVersionName = "";
        }
        return cachedVersionName;
    }

    /**
     * Reads the telephony device id only when READ_PHONE_STATE is granted; a missing permission or
     * any exception yields "".
     */
    public static String getDeviceId2(Context context) {
        if (context == null) return "";
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Current local time in the "yyyy-MM-dd HH:mm:ss" form.
     */
    public static String getCurrentTime() {
        return formatTime(dateTimePattern);
    }

    /**
     * Joins brand, model and release; brand "B", model "M" and release "R" give "B M (Android R)".
     */
    public static String getDeviceModel() {
        StringBuilder stringBuilder = new StringBuilder();
        String deviceBrand = android.os.Build.BRAND;
        String model = " " + android.os.Build.MODEL;
        String androidVersion = " (Android " + android.os.Build.VERSION.RELEASE + ")";

        stringBuilder.append(deviceBrand)
                .append(model)
                .append(androidVersion);

        return stringBuilder.toString();
    }

    /**
     * Returns false and records the time when more than 500 ms have passed since the last accepted
     * call; otherwise returns true without updating. Because only accepted calls move the mark,
     * taps at 0, 300 and 600 ms give false, true, false.
     */
    public static boolean isRapidCall() {
        long thisTime = System.currentTimeMillis();
        if (thisTime - lastCallTime > 500) {
            lastCallTime = thisTime;
            return false;
        }
        return true;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * ANDROID_ID from secure settings, or null when the context is null.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        if (context != null) {
            androidId = android.provider.Settings.Secure
                    .getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * randomInt is inclusive at both ends, so passing length - 1 keeps the index in bounds.
     */
    public static int randomPhonePrefix() {
        return phonePrefixes[randomInt(0, phonePrefixes.length - 1)];
    }

    /**
     * Returns "" for a null context and null when no connection info is available. Otherwise it
     * returns the reported MAC, upper-cased when not empty.
     */
    public static String getWifiMacAddress(Context context) {
        if (context == null) return "";

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wifiInfo == null) return null;

        String mac_address = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(mac_address)) {
            // Locale.ENGLISH keeps the upper-casing the same whatever the device locale.
            mac_address = mac_address.toUpperCase(Locale.ENGLISH);
        }
        return mac_address;
    }

    public static String getPackageName(Context mContext) {
        return mContext.getPackageName();
    }

    /**
     * Both ends are included: randomInt(0, 3) calls nextInt(4) and gives 0 to 3. A new Random is
     * made on each call.
     */
    public static int randomInt(int min, int max) {
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Below M the address comes from WifiManager; from M up to below N it is read from the sysfs
     * file; from N on it comes from the network interface's hardware address.
     */
    public static String getMacAddress(Context context) {
        // 如果是6.0以下，直接通过wifimanager获取
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.M) {
            return getWifiMacAddress(context);
        }else if(sdkVersion < Build.VERSION_CODES.N){
            return getMacFromSysFile();
        }else {
            return getMacFromInterface();
        }
    }

    /**
     * Caches versionCode; a failed lookup leaves 0, so later calls retry.
     */
    public static int getVersionCode(Context context) {
        if (cachedVersionCode != 0) return cachedVersionCode;
        if (context == null) return 0;
        try {
            cachedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cachedVersionCode;
    }

    /**
     * Short display name of the default zone, ignoring daylight time.
     */
    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Returns null when the app's own ApplicationInfo cannot be found, because the exception
     * leaves applicationInfo null.
     */
    public static Drawable getAppIcon(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Drawable appIcon = applicationInfo != null ? packageManager
                .getApplicationIcon(applicationInfo) : null;
        return appIcon;
    }

    /**
     * Returns 0 for text that is not an integer; a null string also throws NumberFormatException
     * here, so it gives 0 too.
     */
    public static int parseIntSafe(String string) {
        try {
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static final String dayPattern = "yyyyMMdd";
    public static final String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static final String millisPattern = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * All time helpers share this one formatter and switch its pattern on each call, so it may
     * only be touched inside formatTime's synchronized block.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat(millisPattern, Locale.US);

    /**
     * The lock keeps applyPattern and format together; without it a concurrent call could swap the
     * pattern between the two steps, since SimpleDateFormat is not thread-safe.
     */
    public static String formatTime(String pattern) {
        Date now = new Date();
        synchronized (dateFormatter) {
            dateFormatter.applyPattern(pattern);
            return dateFormatter.format(now);
        }
    }

    /**
     * Runs cat in a child process and keeps the first line of its output, trimmed; returns null if
     * there is no line or an IOException occurs.
     */
    public static String getMacFromSysFile() {
        String macSerial = null;
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");

            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * Returns 0 when the text is not a number.
     */
    public static double parseDoubleSafe(String string) {
        try {
            return Double.parseDouble(string);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Walks every interface and address and returns the first address that is not loopback and has
     * no colon in its text, which excludes IPv6; returns null if none matches.
     */
    private static InetAddress getLocalIpAddress() {
        Enumeration<NetworkInterface> en = null;
        InetAddress ipAddr = null;
        try {
            en = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {

            e.printStackTrace();
        }
        while (en.hasMoreElements()) {
            NetworkInterface nif = en.nextElement();
            Enumeration<InetAddress> inet = nif.getInetAddresses();
            while (inet.hasMoreElements()) {
                ipAddr = inet.nextElement();
                if (!ipAddr.isLoopbackAddress()
                        && (ipAddr.getHostAddress().indexOf(":") == -1)) {
                    return ipAddr;
                }
            }
        }
        return null;
    }

    /**
     * Looks in each existing directory on PATH for an entry named exactly "su"; any exception ends
     * the search with false.
     */
    public static boolean isDeviceRooted() {
        try {
            String envPath = System.getenv("PATH");
            if (!TextUtils.isEmpty(envPath)) {
                String[] envs = envPath.split(":");
                for (String env : envs) {
                    File dir = new File(env);
                    if (dir.exists() && dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (TextUtils.equals(file.getName(), "su")) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        };
        return false;
    }

    /**
     * Today's date as an eight-digit yyyyMMdd integer, so a later day compares as a larger number.
     */
    public static int getTodayDate() {
        return Integer.parseInt(formatTime(dayPattern));
    }

    /**
     * Returns 0 when the text is not a float.
     */
    public static float parseFloatSafe(String string) {
        try {
            return Float.parseFloat(string);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns the SSID exactly as WifiInfo reports it, or null when there is no connection info.
     */
    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null ? info.getSSID() : null;
    }

    /**
     * Resolves the app's label resource. If the label has no resource id, labelRes is 0 and
     * getString throws, so the catch returns null.
     */
    public static String getAppName(Context context){
        try{
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            Resources resources = context.getResources();
            return resources.getString(labelRes);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Formats the hardware address of the interface that owns getLocalIpAddress's result as
     * colon-separated upper-case hex; any failure along the way leaves null.
     */
    public static String getMacFromInterface() {
        String strMacAddr = null;
        try {
            InetAddress ip = getLocalIpAddress();
            byte[] b = NetworkInterface.getByInetAddress(ip)
                    .getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                if (i != 0) {
                    buffer.append(':');
                }
                // The 0xFF mask turns a negative byte into 0–255; for example, byte -1 becomes
                // "ff".
                String str = Integer.toHexString(b[i] & 0xFF);
                // Int 0 plus a String concatenates, so "a" becomes "0a"; each byte always takes
                // two digits.
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            strMacAddr = buffer.toString().toUpperCase();
        } catch (Exception e) {

        }
        return strMacAddr;
    }

}
