/*
 * Builds a plain-text status block for a check screen, tagged BASE_INFO, which reports the app
 * key, the server environment in use, whether logging is on and the HumeSDK version.
 */
package com.to.tosdk.info;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.Logger;
import com.to.base.network2.ServerApi;

import app.wechat.check.CheckInfo;

/**
 * SDK信息检查
 */

public class SdkInfo extends CheckInfo {

    private String appKey;

    public SdkInfo(String appKey) {
        // The inherited tag field serves as the bracketed header that describe prints first.
        tag = "BASE_INFO";
        this.appKey = appKey;
    }

    @Override
    public String describe() {
        String serverType;
        // Values 1, 2 and 3 map to the test, gray-release and production labels; any other value,
        // such as 0, is shown as unknown.
        switch (ServerApi.environmentType) {
            case 1:
                serverType = "测试服";
                break;
            case 2:
                serverType = "灰度服";
                break;
            case 3:
                serverType = "正式服";
                break;
            default:
                serverType = "未知";
        }
        return new StringBuilder().append("【").append(tag).append("】").append("\n")
                .append("appKey：").append(appKey).append("\n")
                .append("server：").append(serverType).append("\n")
                .append("log：").append(Logger.isEnabled() ? "开" : "关").append("\n")
                .append("HumeSDK：").append(HumeSDK.getVersion())
                .toString();
    }
}
