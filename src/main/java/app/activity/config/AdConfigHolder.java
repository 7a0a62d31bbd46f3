/*
 * Exposes one shared AdStrategyConfig through static read-only accessors, so callers can query ad
 * slots, switches and limits without passing the config around. Each accessor checks for a null
 * config first and then falls back to a fixed default: null for every slot, false for the global
 * switch, 5 for the display limit, 0 for the minimum interval and true for the three channel
 * switches. Nothing here assigns the config, so it must be set from this package or a subclass
 * before callers see parsed values.
 */
package app.activity.config;

/**
 * 广告配置持有类
 *
 */
public class AdConfigHolder {
    /**
     * Every accessor reads this field, and all of them return their fallback values while it is
     * null. No synchronization guards these reads against a concurrent assignment.
     */
    protected static AdStrategyConfig config;

    /**
     * 获取主页广告位配置
     *
     * @return 主页广告位配置
     */
    public static AdStrategyConfig.SlotConfig getHomeSlot() {
        return config != null ? config.homeSlot : null;
    }

    /**
     * 判断广告策略是否启用
     *
     * @return 是否启用
     */
    public static boolean isEnabled() {
        return config != null && config.enabled;
    }

    /**
     * 获取展示上限
     *
     * @return 展示上限
     */
    public static int getLimit() {
        // Five is returned only while no config is set. Once a config is assigned, its limit is
        // returned as is, which is 0 when the JSON lacked that key, because optInt defaults to 0.
        return config != null ? config.limit : 5;
    }

    /**
     * 获取信息流广告位配置
     *
     * @return 信息流广告位配置
     */
    public static AdStrategyConfig.SlotConfig getFeedSlot() {
        return config != null ? config.feedSlot : null;
    }

    /**
     * 获取开屏广告位配置
     *
     * @return 开屏广告位配置
     */
    public static AdStrategyConfig.SlotConfig getSplashSlot() {
        return config != null ? config.splashSlot : null;
    }

    /**
     * 获取插屏广告位配置
     *
     * @return 插屏广告位配置
     */
    public static AdStrategyConfig.SlotConfig getInterstitialSlot() {
        return config != null ? config.interstitialSlot : null;
    }

    /**
     * 获取原生广告位配置
     *
     * @return 原生广告位配置
     */
    public static AdStrategyConfig.SlotConfig getNativeAdSlot() {
        return config != null ? config.nativeAdSlot : null;
    }

    /**
     * 获取退出广告位配置
     *
     * @return 退出广告位配置
     */
    public static AdStrategyConfig.SlotConfig getExitSlot() {
        return config != null ? config.exitSlot : null;
    }

    /**
     * 获取最小展示间隔时间
     *
     * @return 最小展示间隔时间
     */
    public static int getMinInterval() {
        return config != null ? config.minInterval : 0;
    }

    /**
     * 获取列表广告位配置
     *
     * @return 列表广告位配置
     */
    public static AdStrategyConfig.SlotConfig getListSlot() {
        return config != null ? config.listSlot : null;
    }

    /**
     * 获取奖励广告位配置
     *
     * @return 奖励广告位配置
     */
    public static AdStrategyConfig.SlotConfig getRewardSlot() {
        return config != null ? config.rewardSlot : null;
    }

    /**
     * 获取横幅广告位配置
     *
     * @return 横幅广告位配置
     */
    public static AdStrategyConfig.SlotConfig getBannerSlot() {
        return config != null ? config.bannerSlot : null;
    }

    /**
     * 判断主渠道是否启用
     *
     * @return 是否启用
     */
    public static boolean isPrimaryEnabled() {
        // The channels count as enabled when no config exists, which matches the parser, since it
        // also defaults these three keys to 1.
        return config != null ? config.primaryEnabled : true;
    }

    /**
     * 判断备用渠道是否启用
     *
     * @return 是否启用
     */
    public static boolean isSecondaryEnabled() {
        return config != null ? config.secondaryEnabled : true;
    }

    /**
     * 判断第三渠道是否启用
     *
     * @return 是否启用
     */
    public static boolean isTertiaryEnabled() {
        return config != null ? config.tertiaryEnabled : true;
    }

    /**
     * 获取详情页广告位配置
     *
     * @return 详情页广告位配置
     */
    public static AdStrategyConfig.SlotConfig getDetailSlot() {
        return config != null ? config.detailSlot : null;
    }

}
