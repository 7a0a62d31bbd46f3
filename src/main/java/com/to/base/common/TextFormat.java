/*
 * Text helpers: an emptiness check, HTML-to-Spanned conversion across SDK levels, and compact
 * count formatting with Chinese magnitude units.
 */
package com.to.base.common;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class TextFormat {

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static Spanned fromHtml(String source) {
        Spanned text;
        // From N on, fromHtml needs a mode flag; legacy mode is chosen to keep the older parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(source,Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(source);
        }
        return text;
    }

    /**
     * Thresholds are strict and tested from largest down, so 10000 falls to the 千 branch as
     * "10.0千", and 12345 gives "1.2万". The 千万 and 百万 branches use integer division, so 25000000
     * gives "2千万".
     */
    public static String formatCount(long count) {
        DecimalFormat df = new DecimalFormat("0.0");

        if (count > 100000000) {
            return df.format(count / 100000000f) + "亿";
        } else if (count > 10000000) {
            return count/10000000 + "千万";
        } else if (count > 1000000) {
            return count/1000000 + "百万";
        } else if (count > 10000) {
            return df.format(count / 10000f) + "万";
        } else if (count > 1000) {
            return df.format(count / 1000f) + "千";
        } else {

            return count + "";
        }
    }
}
