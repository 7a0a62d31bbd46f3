// Stand-in for Tencent's user-action SDK (com.qq.gdt.action): reports to no server.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.d("GDTAction", "init " + userActionSetId);
    }

    public static void logAction(String action, JSONObject params) {
        Log.d("GDTAction", action + " " + params);
    }
}
