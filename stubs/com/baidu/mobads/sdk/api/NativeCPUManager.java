// Stand-in for Baidu's content feed SDK (com.baidu.mobads.sdk.api): each loadAd answers on the main
// Looper with one page of plain news items (no images) for the asked channel and page, or with an
// error when the app id is empty.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandInAds;

public class NativeCPUManager {
    private final String appId;
    private final CPUAdListener listener;
    private int pageSize = 5;

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> items);

        void onAdError(String msg, int code);

        void onDisLikeAdClick(int position, String reason);
    }

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    /**
     * Font size, dark mode, request settings and timeout are ignored in this stub; Baidu's manager
     * applies them to what it loads.
     */
    public void setLpFontSize(CpuLpFontSize size) {
    }

    public void setLpDarkMode(boolean dark) {
    }

    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int millis) {
    }

    public void setPageSize(int pageSize) {
        this.pageSize = Math.max(1, pageSize);
    }

    /**
     * This stub ignores showAd and never returns ad items; Baidu mixes ads into the feed when it
     * is true.
     */
    public void loadAd(final int page, final int channelId, boolean showAd) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (!StandInAds.fills(appId)) {
                    listener.onAdError(StandInAds.NO_FILL_MSG, StandInAds.NO_FILL);
                    return;
                }
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
                List<IBasicCPUData> items = new ArrayList<>();
                for (int i = 1; i <= pageSize; i++) {
                    items.add(new NewsItem("News " + channelId + "-" + page + "-" + i, time));
                }
                listener.onAdLoaded(items);
            }
        });
    }

    static final class NewsItem implements IBasicCPUData {
        private final String title;
        private final String time;

        NewsItem(String title, String time) {
            this.title = title;
            this.time = time;
        }

        @Override
        public String getType() {
            return "news";
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getAuthor() {
            return "Baidu stand-in";
        }

        @Override
        public String getUpdateTime() {
            return time;
        }
    }
}
