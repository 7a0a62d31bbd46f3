// Stand-in for the channel reader (com.leon.channel, reads a channel written into the APK's
// signing block): this build carries no channel block, so there is no channel.
package com.leon.channel.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
