/*
 * Resolves the app's channel prefix and name from the channel string that ChannelReaderUtil reads,
 * and caches both in static fields on first use. A name preset through setChannelName is left
 * alone by loading. The is* helpers test any channel string for a marker substring without regard
 * to case, so "PDD_02" passes isPdd.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

public class ChannelHelper {

    /**
     * Public and mutable, so callers can also assign it directly; getChannelPrefix reloads only
     * while it is null or empty.
     */
    public static String channelPrefix;
    private static String channelName;
    private static final String KSHOU = "kshou";
    private static final String PDD = "pdd";
    private static final String JRTT = "jrtt";
    private static final String GDT = "gdt";

    public static void setChannelName(String channel) {
        channelName = channel;
    }

    /**
     * Null or empty input gives false. Otherwise the test is a plain substring match after
     * lowercasing, so a marker anywhere in the name counts.
     */
    public static boolean isPdd(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.toLowerCase();
            return channel.contains(PDD);
        }
        return false;
    }

    public static boolean isKshou(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.toLowerCase();
            return channel.contains(KSHOU);
        }
        return false;
    }

    public static boolean isJrtt(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.toLowerCase();
            return channel.contains(JRTT);
        }
        return false;
    }

    public static boolean isGdt(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            channel = channel.toLowerCase();
            return channel.contains(GDT);
        }
        return false;
    }

    public static String getChannelPrefix(Context context) {
        if(TextUtils.isEmpty(channelPrefix)) {
            // This keeps a name that was set earlier through setChannelName.
            loadChannel(context);
        }
        // Stays null when the channel string has no separator, and then every call reads the
        // channel again.
        return channelPrefix;
    }

    public static String getChannelName(Context context) {
        if (TextUtils.isEmpty(channelName)) {
            loadChannel(context);
        }
        if (TextUtils.isEmpty(channelName)) {
            // Returned when neither setChannelName nor the channel string supplied a name; this
            // fallback is not cached.
            return "to_unknown";
        } else {
            return channelName;
        }
    }

    // 渠道串格式为 "前缀|名称" 或单独的名称
    private static void loadChannel(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            // The bar is escaped because split takes a regex. Trailing empty pieces are dropped,
            // so "abc|" yields one piece and becomes a name, while "a|b|c" gives prefix "a" and
            // name "b".
            String[] arr = channel.split("\\|");
            if (arr.length >= 2) {
                channelPrefix = arr[0];
                if (TextUtils.isEmpty(channelName)) {
                    channelName = arr[1];
                }
            } else if (arr.length == 1 && TextUtils.isEmpty(channelName)){
                channelName = arr[0];
            }
        }
    }
}
