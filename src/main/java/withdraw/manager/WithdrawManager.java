/*
 * Decides whether the next red packet allows a withdrawal and whether enough time has passed since
 * the last one, using a RedPacketConfig fetched from the server. init starts fetching that config
 * and also preloads the lottery header image. Until the config arrives, canWithdraw starts another
 * fetch and answers true, and the interval check uses a gap of zero.
 */
package withdraw.manager;

import android.content.Context;

import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;

import java.util.Random;

public class WithdrawManager {
    /**
     * Null until a fetch succeeds; each successful fetch replaces it with whatever fromJson
     * returns.
     */
    public static RedPacketConfig withdrawConfig;

    // 是否可以进行提现
    public static boolean canWithdraw() {
        if (withdrawConfig == null) {
            fetchConfig();
            return true;
        }

        // The current sequence is shifted by one to pick the flag for the next packet. For
        // example, current 2 gives sequence 3, which returns true only if getThree() is 1.
        int sequence = withdrawConfig.getCurrentRedPacketSeq() + 1;
        switch (sequence) {
            case 1:
                return withdrawConfig.getOnce() == 1;
            case 2:
                return withdrawConfig.getTwo() == 1;
            case 3:
                return withdrawConfig.getThree() == 1;
            case 4:
                return withdrawConfig.getFour() == 1;
            case 5:
                return withdrawConfig.getFive() == 1;
            default:
                // nextInt(100) + 1 ranges from 1 to 100. A probability of 30 allows about 30% of
                // draws, 0 allows none, and 100 allows all.
                int random = new Random().nextInt(100) + 1;
                Logger.debug("ToSdk", "ToWithdrawManager", "random = " + random, "interval = " + withdrawConfig.getProbability());
                return random <= withdrawConfig.getProbability();
        }
    }

    /**
     * Failures are ignored, so any earlier config stays in place.
     */
    private static void fetchConfig() {
        ServerApi.getAdsRedpacketConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int total, String adsBoStr) {
                withdrawConfig = RedPacketConfig.fromJson(adsBoStr);
            }

            @Override
            public void onFailure3(int total, String message) {

            }
        });
    }

    /**
     * Fetches the lottery config only to preload its header image; the config itself is not kept.
     */
    private static void fetchLotteryConfig() {
        ServerApi.getDrawConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int total, String t) {
                LotteryActivityConfig config = LotteryActivityConfig.fromJson(t);
                if (config != null) {
                    new ImageLoader().preloadBitmap(config.getHeaderPicUrl(), 0, 0);
                }
            }

            @Override
            public void onFailure3(int total, String msg) {

            }
        });
    }

    public static void init() {
        // 预加载相关配置
        fetchConfig();
        // 预加载转盘活动图片
        fetchLotteryConfig();
    }

    /**
     * A stored time of -1 counts as no earlier packet. Elapsed time is measured in seconds. For
     * example, a last packet 40 s ago with a gap of 60 shows a toast with "20" and returns false.
     * getDocuments is used as a format string with the remaining seconds; the string resource is
     * used only when there is no config.
     */
    public static boolean checkRedPacketInterval(Context context) {
        long lastRedTime = SharedPrefs.getInstance("sp_name_withdraw").getLong("sp_key_last_red_packet_time");
        long intervalTime = lastRedTime == -1 ? 0 : (System.currentTimeMillis() - lastRedTime) / 1000;
        long gapSeconds = withdrawConfig != null ? withdrawConfig.getGapSeconds() : 0;
        if (lastRedTime != -1 && intervalTime < gapSeconds) {
            long t = gapSeconds - intervalTime;
            String msg = withdrawConfig != null
                    ? String.format(withdrawConfig.getDocuments(), String.valueOf(t))
                    : context.getString(R.string.to_wd_red_packet_interval_toast, String.valueOf(t));
            ToastUtils.show(msg);
            return false;
        }
        return true;
    }

}
