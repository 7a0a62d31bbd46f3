// Stand-in for Pinduoduo's attribution SDK (com.xunmeng.pap): the conversion events go to no server.
package com.xunmeng.pap.action;

import android.util.Log;

public class PAPActionHelper {

    public static void onEventOrderWay(int way, long amount, boolean success) {
        Log.d("PAPAction", "order " + way + " " + amount + " " + success);
    }

    public static void onEventRegister(int way, boolean success) {
        Log.d("PAPAction", "register " + way + " " + success);
    }
}
