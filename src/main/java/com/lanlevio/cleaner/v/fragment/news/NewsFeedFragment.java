/*
 * Shows one channel of a Baidu content feed in a pull-to-refresh list and pages through it on
 * demand. onViewReady reads the channel and scene from the arguments. lazyLoad then sets up a
 * per-install user id, builds the NativeCPUManager with its listener and request options, wires
 * refresh and load-more to loadAd, and sends the first request. Each loaded batch either replaces
 * the list (while refreshing) or is appended to it, and on the first channel a native ad slot is
 * spliced in.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.instanceof_.NativeAdData;
import com.lanlevio.cleaner.function.instanceof_.NativeCpuAdListener;
import com.lanlevio.cleaner.function.instanceof_.NewsFeedStats;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.utils.PreferenceStore;

import java.util.List;
import java.util.UUID;

public class NewsFeedFragment extends BaseImageFragment {
    @BindView(R.id.feeds)
    BaiduFeedsView mFeedsView;
    private static final String ARG_CHANNEL_ID = "ARGS_CHANNEL_ID";
    private static final String ARG_FEEDS_SCENE = "ARGS_FEEDS_SCENE";

    private NativeCPUManager cpuManager;
    private int channelId;
    /**
     * Page number sent with each request. It starts at 1 for the first load, and both refresh and
     * load-more pre-increment it, so the next request of either kind asks for page 2.
     */
    private int page = 1;
    private String scene;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_feed;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // The default 1022 equals CHANNELS[0].id, so a fragment created without this argument
        // behaves as the first channel, including the inserted ad slot.
        channelId = getArguments().getInt(ARG_CHANNEL_ID, 1022);
        scene = getArguments().getString(ARG_FEEDS_SCENE);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        PreferenceStore preferences = PreferenceStore.open("cleaner_cache");
        String uuid = preferences.getStringWithDefault("SP_KEY_BAI_DU_FEEDS_UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID has 36 characters with four hyphens; removing them leaves 32 hex
            // characters, and the first 16 are kept. It is stored, so later launches reuse it
            // instead of making a new one.
            uuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            preferences.putStringSync("SP_KEY_BAI_DU_FEEDS_UUID", uuid);
        }
        // 给CPU模块设置广告监听器
        cpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", new NativeCpuAdListener() {
            @Override
            public void onAdError(String msg, int code) {
                // The feed view is nulled when the bindings are cleared, so a callback arriving
                // after the view is gone must not touch it.
                if (mFeedsView != null) {
                    mFeedsView.stopRefresh();
                }
            }

            @Override
            public void onAdLoaded(List<IBasicCPUData> cpuAdResponse) {
                if (mFeedsView == null) {
                    return;
                }
                // Only the first channel gets the slot, and only when at least three items came
                // back. Index 3 makes it the fourth entry: a batch of 10 becomes 11 with the slot
                // after the third item, and a batch of exactly 3 gets it appended at the end.
                if (NewsPagerFragment.CHANNELS[0].id == channelId && cpuAdResponse.size() >= 3) {
                    AdScene adScene;
                    if ("locker".equals(scene)) {
                        adScene = AdScene.NATIVE_EXTERNAL_FEEDS;
                    } else {
                        adScene = AdScene.NATIVE_INTERNAL_FEEDS;
                    }
                    cpuAdResponse.add(3, new NativeAdData(adScene));
                }
                // The refreshing flag decides between replace and append. A refresh, including the
                // first load, swaps in the new batch and reports a show; load-more adds the batch
                // to the end.
                if (mFeedsView.isRefreshing()) {
                    mFeedsView.getFooterAdapter().setData(cpuAdResponse);
                    NewsFeedStats.reportNewsFeedsShow(scene);
                } else {
                    mFeedsView.getFooterAdapter().addAll(cpuAdResponse);
                }
                mFeedsView.stopRefresh();
            }

            @Override
            public void onDisLikeAdClick(int i, String s) {
            }
        });

        // 设置广告样式
        cpuManager.setLpFontSize(CpuLpFontSize.REGULAR); // 设置落地页正文字号
        cpuManager.setLpDarkMode(false); // 设置落地页夜间模式
        // 设置CPU广告请求的参数
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        // 设置应用下载二次确认弹窗的样式
        builder.setDownloadAppConfirmPolicy(1);
        // 传入为应用用户分配的id
        builder.setCustomUserId(uuid);
        cpuManager.setRequestParameter(builder.build());
        // 设置模块的超时控制选项,毫秒为单位
        cpuManager.setRequestTimeoutMillis(10000);
        mFeedsView.setLoadAndRefreshListener(new BaiduFeedsView.LoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh also advances the page instead of reloading page 1, so each pull fetches
                // the next page and replaces the list with it.
                loadAd(++page);
            }

            @Override
            public void onLoadMore() {
                loadAd(++page);
            }
        });

        // Marking the view as refreshing before the first request makes onAdLoaded take the
        // replace branch and report the show for the initial batch.
        mFeedsView.setRefreshing(true);
        mFeedsView.setFeedsScene(scene);
        loadAd(page);
        NewsFeedStats.reportNewsFeedsRequest(scene);
    }

    public static NewsFeedFragment newInstance(int channelId, String scene) {
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL_ID, channelId);
        args.putString(ARG_FEEDS_SCENE, scene);
        NewsFeedFragment fragment = new NewsFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadAd(int page) {
        cpuManager.loadAd(page, channelId, true);
    }
}
