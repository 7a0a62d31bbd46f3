/*
 * Maps an external trigger type to a fixed GuideStyle. All five styles use the same popup layout,
 * leave the deep-clean text and Lottie path null, and pass the same countdown value. They differ
 * only in title, hint, button text and icon. A new object is built on each call.
 */
package com.lanlevio.cleaner.guide.item;

import com.lanlevio.cleaner.R;

/**
 * The popup style of each external trigger type: 6 home key, 7 unlock, 8 network switch, 9 charging,
 * 10 unplug. Other types have none.
 */
public class GuideStyleFactory {
    /**
     * Shared by all five styles, so changing it changes the countdown of every popup type at once.
     */
    private static final int COUNT_DOWN_SECONDS = 5;

    public static GuideStyle create(int type) {
        // The titles of types 6, 7, 9 and 10 carry a [min-max] range, so their popups show a fresh
        // random figure each time; type 8's title is plain text.
        switch (type) {
            case 6:
                return new GuideStyle(R.layout.activity_popup_guide,
                        "手机内存已占用<font color='#FF4B4B'>[70-90]%</font>", "后台应用过多，手机越来越卡",
                        "立即加速", null, null, R.drawable.img_popup_recommend_speedup, COUNT_DOWN_SECONDS);
            case 7:
                return new GuideStyle(R.layout.activity_popup_guide,
                        "检测到<font color='#FF4B4B'>[5-12]</font>个应用正在后台运行", "加速后手机更流畅",
                        "一键加速", null, null, R.drawable.img_popup_recommend_speedup, COUNT_DOWN_SECONDS);
            case 8:
                return new GuideStyle(R.layout.activity_popup_guide,
                        "网络已切换", "检测网速，优化网络连接",
                        "立即优化", null, null, R.drawable.img_popup_network, COUNT_DOWN_SECONDS);
            case 9:
                return new GuideStyle(R.layout.activity_popup_guide,
                        "充电中，手机温度<font color='#FF4B4B'>[38-45]℃</font>", "降温后充电更快更安全",
                        "立即降温", null, null, R.drawable.img_popup_recommend_cooldown, COUNT_DOWN_SECONDS);
            case 10:
                return new GuideStyle(R.layout.activity_popup_guide,
                        "电源已断开，<font color='#FF4B4B'>[3-6]</font>个应用耗电过快", "降温省电，续航更久",
                        "立即优化", null, null, R.drawable.img_popup_recommend_cooldown, COUNT_DOWN_SECONDS);
            // Any other type, including 0 and negative values, gets null, so callers must check
            // the result before reading it.
            default:
                return null;
        }
    }
}
