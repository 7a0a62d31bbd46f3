// Stand-in for Bytedance's attribution SDK (com.bytedance.applog): the conversion events go to no
// server; each is only logged through AppLog's logger.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        AppLog.log("login " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.log("register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.log("purchase " + type + " " + name + " " + amount + currency + " " + success);
    }
}
