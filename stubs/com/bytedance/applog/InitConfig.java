// Stand-in for Bytedance's attribution SDK (com.bytedance.applog): the init settings AppLog takes.
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setAutoStart(boolean autoStart) {
    }

    ILogger getLogger() {
        return logger;
    }

    String getAppId() {
        return appId;
    }
}
