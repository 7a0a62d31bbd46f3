/*
 * Carries the attribution settings chosen by the host: an attribution type, a channel package id,
 * and per-platform ids and secrets. Instances are made only through Builder. Its chained setters
 * fill private fields, and the private constructor copies them across once at build().
 * ActionManager reads actionType and channel to pick a channel implementation, which then reads
 * its own platform fields. toString gives a log-friendly dump that hides the secret values.
 */
package action.channel;

import androidx.annotation.NonNull;

/**
 * <p>行为配置</p>
 */
public final class ActionConfig {

    // 归因类型
    public int actionType;
    // 渠道包号
    public String channel;
    // 今日头条appId
    public String jrttAppId;
    // 广点通userActionSetId
    public String gdtUserActionSetId;
    // 广点通appSecretKey
    public String gdtAppSecretKey;
    // 快手appId
    public String kshouAppId;
    // 快手appName
    public String kshouAppName;
    // 拼多多appId
    public String pddAppId;
    // 拼多多appSecret
    public String pddAppSecret;

    /**
     * Renders each field on its own line for logging. The platform fields appear only when
     * actionType is 2, and each secret shows as ****** when set or null when unset. Example:
     * actionType 1 with channel "abc" gives "actionType:[1(API归因)]\nchannel:[abc]".
     */
    @NonNull
    @Override
    public String toString() {
        String actionTypeStr;
        // Any value other than 1 or 2, including the default 0 from an untouched Builder, is
        // labelled as no attribution.
        if (actionType == 1) {
            // API归因
            actionTypeStr = "API归因";
        } else if (actionType == 2) {
            // SDK归因
            actionTypeStr = "SDK归因";
        } else {
            // 未使用归因
            actionTypeStr = "未使用归因";
        }
        StringBuilder builder = new StringBuilder();
        builder.append("actionType:[" + actionType + "(" + actionTypeStr + ")]");
        builder.append("\n");
        builder.append("channel:[" + channel + "]");
        if (actionType == 2) {
            builder.append("\n");
            builder.append("jrttAppId:[" + jrttAppId + "]");
            builder.append("\n");
            builder.append("gdtUserActionSetId:[" + gdtUserActionSetId + "]");
            builder.append("\n");
            // 密钥不输出明文
            builder.append("gdtAppSecretKey:[" + (gdtAppSecretKey == null ? null : "******") + "]");
            builder.append("\n");
            builder.append("kshouAppId:[" + kshouAppId + "]");
            builder.append("\n");
            builder.append("kshouAppName:[" + kshouAppName + "]");
            builder.append("\n");
            builder.append("pddAppId:[" + pddAppId + "]");
            builder.append("\n");
            builder.append("pddAppSecret:[" + (pddAppSecret == null ? null : "******") + "]");
        }
        return builder.toString();
    }

    /**
     * Copies every Builder field as it stands. Nothing is validated, so unset strings stay null
     * and an unset actionType stays 0.
     */
    private ActionConfig(Builder builder) {
        this.actionType = builder.actionType;
        this.channel = builder.channel;
        this.jrttAppId = builder.jrttAppId;
        this.gdtUserActionSetId = builder.gdtUserActionSetId;
        this.gdtAppSecretKey = builder.gdtAppSecretKey;
        this.kshouAppId = builder.kshouAppId;
        this.kshouAppName = builder.kshouAppName;
        this.pddAppId = builder.pddAppId;
        this.pddAppSecret = builder.pddAppSecret;
    }

    /**
     * Fluent builder: every setter returns the same Builder so calls can be chained, and a later
     * call to a setter overwrites the earlier values.
     */
    public static class Builder {

        public int actionType;
        private String channel;
        private String jrttAppId;
        private String gdtUserActionSetId;
        private String gdtAppSecretKey;
        private String kshouAppId;
        private String kshouAppName;
        private String pddAppId;
        private String pddAppSecret;

        /**
         * Private so that create() is the only way to get a Builder.
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        // 设置拼多多参数
        public Builder setPdd(String appId, String appSecret) {
            this.pddAppId = appId;
            this.pddAppSecret = appSecret;
            return this;
        }

        // 设置归因类型
        public Builder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        // 设置今日头条参数
        public Builder setJrttAppId(String appId) {
            this.jrttAppId = appId;
            return this;
        }

        // 设置渠道包号
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        // 设置快手参数
        public Builder setKshou(String kshouAppId, String kshouAppName) {
            this.kshouAppId = kshouAppId;
            this.kshouAppName = kshouAppName;
            return this;
        }

        // 设置广点通参数
        public Builder setGdt(String userActionSetId, String appSecretKey) {
            this.gdtUserActionSetId = userActionSetId;
            this.gdtAppSecretKey = appSecretKey;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new ActionConfig from the Builder's
         * current values.
         */
        public ActionConfig build() {
            return new ActionConfig(this);
        }
    }
}
