/*
 * Checks the WeChat setup and logs a report, but only while Logger is enabled. check() appends the
 * appId and appSecret values to a shared report and marks the result invalid if either is empty.
 * It does the same if the WXEntryActivity class under the app's package cannot be loaded or does
 * not resolve as an activity. It then calls printReport, which logs a WxConfigInfo through
 * SdkCheckLogger. The state is static and builds up across calls, so once configValid is false it
 * stays false.
 */
package app.wechat.check;

import android.content.Intent;
import android.text.TextUtils;

import com.to.base.common.Logger;

import app.activity.ActivityStackManager;
import app.sdk.internal.SdkInitState;

public class WxConfigChecker {

    /**
     * printReport stays a no-op until check has run at least once.
     */
    private static boolean checked;

    private static StringBuilder report = new StringBuilder();
    private static boolean configValid = true;

    public static void check(){

        if(!Logger.isEnabled()){
            return;
        }

        checked = true;

        // Later calls add to the same report and are separated by a newline.
        if(report.length() > 0){
            report.append("\n");
        }

        if(TextUtils.isEmpty(SdkInitState.appId) || TextUtils.isEmpty(SdkInitState.appSecret)){
            configValid = false;
            report.append("wxAppId或wxAppKey不能为空");
        }

        report.append("wxAppId：").append(SdkInitState.appId).append("\n")
                .append("wxAppKey：").append(SdkInitState.appSecret);

        // The entry activity name is built from the application's package name, for example
        // com.example.app.wxapi.WXEntryActivity.
        final String entryClass = ActivityStackManager.getApplication().getPackageName() + ".wxapi.WXEntryActivity";
        try {
            // This only shows that the class is on the classpath. The manifest check below is
            // separate, so each problem is reported on its own.
            Class.forName(entryClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            configValid = false;
            report.append("\n").append(entryClass).append(" not found");
        }

        Intent intent = new Intent();
        intent.setClassName(ActivityStackManager.getApplication().getPackageName(), entryClass);
        // resolveActivity returns null when no activity with this exact component is declared, so
        // a class that exists but is missing from the manifest still fails.
        if (ActivityStackManager.getApplication().getPackageManager().resolveActivity(intent, 0) == null) {
            configValid = false;
            report.append("\n").append("请在AndroidManifest.xml里正确配置WXEntryActivity");
        }

        printReport();
    }

    public static void printReport(){
        if(!checked){
            return;
        }

        WxConfigInfo info = new WxConfigInfo();
        info.configOk = configValid;
        info.report = report.toString();

        SdkCheckLogger.log(info);
    }
}
