/*
 * Maps the active connection to the server's network label, choosing Wi-Fi by connection type and
 * mobile generations by the telephony subtype.
 */
package com.to.base.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of the active connection as the server takes it: "wifi", "2g", "3g", "4g", "5g",
 * "mobile" or "none".
 */
public class NetworkInfo2 {

    public static String getInternetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network still connecting all
        // give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, also reaches this switch.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // NETWORK_TYPE_NR is reported only from API 29, so older devices never answer "5g".
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Unknown subtypes, including 0 for a non-mobile connection, and subtypes not listed,
            // such as NETWORK_TYPE_EHRPD or NETWORK_TYPE_IWLAN, fall back to "mobile".
            default:
                return "mobile";
        }
    }

    public static String getNetworkType(Context context) {
        return getInternetType(context);
    }
}
