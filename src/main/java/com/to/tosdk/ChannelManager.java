/*
 * Keeps channel info in static fields shared across the process. getChannel derives the install
 * channel from ChannelHelper, and from HumeSDK for names that ChannelHelper.isJrtt accepts. A
 * separate set of four values, pid, cid, ad media and union site, arrives at runtime through
 * saveChannelInfo. saveChannelInfo writes them to the fields and to shared preferences, then tells
 * the registered listeners. loadFromPrefs restores them, and registerListener replays them to a
 * new listener when any of them is present.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.SharedPrefs;
import com.to.base.common.TextFormat;

import java.util.HashSet;
import java.util.Set;

/**
 * 用来统一管理渠道信息
 */
public class ChannelManager {

    private static boolean hasChannel;

    /**
     * channel holds the saved pid. It is separate from the value returned by getChannel, which is
     * recomputed from ChannelHelper on every call.
     */
    private static String channel, adChannel;

    private static String unionSite;

    private static String adMedia;

    private static void setChannel(String cha) {
        hasChannel = true;
        channel = cha;
    }

    private static void setUnionSite(String site) {
        unionSite = site;
    }

    private static void setAdMedia(String media) {
        adMedia = media;
    }

    private static void setAdChannel(String cha) {
        adChannel = cha;
    }

    public static void loadFromPrefs() {
        String channel = SharedPrefs.getInstance("sp_name_sdk").getString("sp_key_to_channel");
        String adChannel = SharedPrefs.getInstance("sp_name_sdk").getString("sp_key_to_ad_channel");
        String adMedia = SharedPrefs.getInstance("sp_name_sdk").getString("sp_key_to_ad_medial");
        String unionSite = SharedPrefs.getInstance("sp_name_sdk").getString("sp_key_to_union_site");

        // Each value is restored only when it is non-empty, so a blank stored entry leaves the
        // current field as it was.
        if (!TextUtils.isEmpty(channel)) {
            ChannelManager.setChannel(channel);
        }
        if (TextFormat.isNotEmpty(adChannel)) {
            ChannelManager.setAdChannel(adChannel);
        }
        if (TextFormat.isNotEmpty(adMedia)) {
            ChannelManager.setAdMedia(adMedia);
        }
        if (TextFormat.isNotEmpty(unionSite)) {
            ChannelManager.setUnionSite(unionSite);
        }
    }

    /**
     * Returns the HumeSDK channel when ChannelHelper.isJrtt accepts the name and HumeSDK gives a
     * non-empty value. Otherwise it falls back to the ChannelHelper name itself, which may be null
     * or empty.
     */
    public static String getChannel(Context context) {
        String channel = ChannelHelper.getChannelName(context);
        String channelId = null;
        if (ChannelHelper.isJrtt(channel)) {
            //获取今日头条渠道信息
            channelId = HumeSDK.getChannel(context);
        }
        if (!TextUtils.isEmpty(channelId)) {
            return channelId;
        }

        return channel;
    }

    public static String getBaseChannel(Context context) {
        String result = getChannel(context);
        if (!TextUtils.isEmpty(result)) {
            // Returns the part before the first underscore: a_b_c gives a, and a name with no
            // underscore comes back whole. A name made only of underscores splits into an empty
            // array, so the length check returns null; null is also returned for a null or empty
            // channel.
            String[] list = result.split("_");
            if (list.length >= 1) {
                return list[0];
            }
        }
        return null;
    }

    /**
     * A static set that lives as long as the process. Because it is a HashSet, registering the
     * same listener twice keeps one entry.
     */
    private static Set<ChannelInfoListener> channelListeners = new HashSet<ChannelInfoListener>();

    public static void registerListener(ChannelInfoListener listener) {
        channelListeners.add(listener);
        // Replays the cached values at once when any of the four is non-empty. This lets a
        // listener registered after saveChannelInfo or loadFromPrefs still receive them.
        if (TextFormat.isNotEmpty(channel) || TextFormat.isNotEmpty(adMedia) || TextFormat.isNotEmpty(adChannel)
                || TextFormat.isNotEmpty(unionSite)) {
            listener.onGetAdChannelInfo(channel, adChannel, adMedia, unionSite);
        }
    }

    /**
     * Updates the static fields first, then the four preference entries, then calls every
     * registered listener with the raw arguments, nulls included.
     */
    public static void saveChannelInfo(String pid, String cid, String adv, String unionSite) {
        setChannel(pid);
        setAdChannel(cid);
        setAdMedia(adv);
        setUnionSite(unionSite);
        SharedPrefs.getInstance("sp_name_sdk").putString("sp_key_to_channel", pid);
        SharedPrefs.getInstance("sp_name_sdk").putString("sp_key_to_ad_channel", cid);
        SharedPrefs.getInstance("sp_name_sdk").putString("sp_key_to_ad_medial", adv);
        SharedPrefs.getInstance("sp_name_sdk").putString("sp_key_to_union_site", unionSite);

        if (channelListeners.size() > 0) {
            for (ChannelInfoListener listener : channelListeners) {
                listener.onGetAdChannelInfo(pid, cid, adv, unionSite);
            }
        }
    }

    /**
     * The channel is computed synchronously and delivered on the caller's thread. Nothing is
     * computed when the callback is null.
     */
    public static void fetchChannel(Context context, ChannelCallback callback) {
        if (callback != null) {
            String channel = getChannel(context);
            callback.onChannelResult(channel);
        }
    }

    public static String getChannelFromSdk(Context context) {
        return ChannelHelper.getChannelPrefix(context);
    }

    public interface ChannelCallback {
        void onChannelResult(String channel);
    }

    public interface ChannelInfoListener {

        void onGetAdChannelInfo(String pid, String cid, String adMedia, String unionSite);
    }
}
