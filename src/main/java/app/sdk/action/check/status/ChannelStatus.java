/*
 * Turns a channel's init result into text: the tag, then SUCCESS or FAIL, the message only on
 * failure, then the config.
 */
package app.sdk.action.check.status;

import action.channel.ActionConfig;
import app.wechat.check.CheckInfo;

/**
 * Outcome of an attribution channel's init, for the SDK check log.
 */
public class ChannelStatus extends CheckInfo {

    public boolean success;
    public String message;
    private final ActionConfig config;

    public ChannelStatus(ActionConfig config) {
        tag = "ACTION";
        this.config = config;
    }

    @Override
    public String describe() {
        // On failure a null message prints as "null", and the config is appended through its
        // toString.
        return new StringBuilder()
                .append("【").append(tag).append("】").append("\n")
                .append("config status：").append(success ? "SUCCESS" : "FAIL").append("\n")
                .append(success ? "" : message + "\n")
                .append(config).toString();
    }
}
