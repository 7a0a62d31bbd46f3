/*
 * Plain data holder that gathers flags, counters, texts and nested parsed configs such as
 * RewardConfig and SwitchConfig. It has no logic. Whatever fills it decides the values, and a
 * field left unset keeps the Java default: false, 0 or null. configEncryptKey is package-private,
 * so only classes in this package can read it.
 */
package app.activity.config;

import com.to.base.network2.UsageInfo;

public class AppConfig {
    /**
     * Package-private constant.
     */
    static final String configEncryptKey = "SdkConfigEncrypt";

    public boolean longFlag;
    public boolean throwsFlag;
    public boolean switchFlag;
    public boolean signInFlag;
    public boolean balanceFlag;
    public boolean activeFlag;

    public RewardVideoHookConfig tryConfig;
    public ExitAdConfig pairConfig;
    public ExternalAdConfig importConfig;

    public AdPlatformConfig buildInfo;
    public boolean withdrawEnabled;
    public boolean packageFlag;
    public UsageInfo voidConfig;
    public boolean syncFlag;
    public RewardConfig rewardConfig;
    public FeedsConfig throwConfig;
    public FrequencyCapConfig transientConfig;
    public UnlockNewsConfig packageConfig;

    public boolean strictFlag;
    public boolean shortFlag;
    public boolean importFlag;
    public boolean staticFlag;

    public boolean protectedFlag;
    public boolean tryFlag;

    public int currentActiveCount;

    public SwitchConfig2 activityManager;
    public AdPolicyConfig protectedConfig;
    public int nativeCount;
    public String levelText;
    public String configName;
    public SwitchConfig switchConfig;
}
