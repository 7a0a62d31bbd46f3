// Stand-in for Pinduoduo's attribution SDK (com.xunmeng.pap): reports to no server.
package com.xunmeng.pap.action;

import android.content.Context;
import android.util.Log;

public class PAPAction {

    public static void init(Context context, String appId, String appSecret, boolean debug) {
        Log.d("PAPAction", "init " + appId);
    }
}
