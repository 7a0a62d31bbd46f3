// Stand-in for Bytedance's Hume channel reader (reads the channel the ad platform wrote into the
// APK): this build carries none, so the channel is empty and callers fall back to their own.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "stand-in";
    }
}
