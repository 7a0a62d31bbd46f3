// Stand-in for Tencent's user-action SDK (com.qq.gdt.action): reports to no server.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onRegister(String method, boolean success) {
        Log.d("GDTAction", "REGISTER " + method + " " + success);
    }
}
