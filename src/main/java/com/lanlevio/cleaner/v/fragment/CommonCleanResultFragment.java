/*
 * Shows the screen that follows a cleaning or speed-up task: a title and subtitle from the
 * fragment arguments, a banner ad in the app bar and, when AdConfig's feed switch is on, a paged
 * feed of news and ads in a RecyclerView. onViewReady reads the arguments first because the view
 * setup, the banner request and the exposure report all use the values they fill in. The feed
 * loads pages through NativeCPUManager. The scroll listener, the refresh button and the load
 * callbacks share the pageIndex, loadingAd and refreshing fields. An app bar offset listener
 * widens the list and shows the refresh button as the header collapses, and the lifecycle methods
 * forward pause, resume and destroy to the banner ad.
 */
package com.lanlevio.cleaner.v.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdClickListener;
import com.lanlevio.cleaner.function.instanceof_.NativeAdData;
import com.lanlevio.cleaner.function.instanceof_.NativeCpuAdListener;
import com.lanlevio.cleaner.function.instanceof_.NewsFeedStats;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.tracking.FirstShowTracker;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.DailyHeaderDecoration;
import com.lanlevio.cleaner.v.widget.baidu.NativeCPUView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.android.material.appbar.AppBarLayout;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.base.native_.FooterAdapter;
import com.lib.common.base.native_.OnItemViewClickListener;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.nativead.NativeAd;
import app.activity.config.AdConfig;

import sdk.feeds.FeedsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommonCleanResultFragment extends BaseImageFragment {

    /**
     * Bundle keys written by newInstance and read by loadArguments; the ad scene is stored as its
     * description string and turned back into an AdScene when read.
     */
    private static final String ARG_TITLE = "args_title";
    private static final String ARG_SUBTITLE = "args_subtitle";
    private static final String ARG_AD_SCENE = "args_ad_scene";

    /**
     * reportResultShown switches on this value, and loadArguments uses 0 when the key is absent; 0
     * and RESULT_FROM_TEN have no case there, so they report nothing.
     */
    public static final String ARG_RESULT_FROM = "args_result_from";
    public static final int RESULT_FROM_ACCELERATE = 1;
    public static final int RESULT_FROM_CCTV_DETECT = 2;
    public static final int RESULT_FROM_COOLING = 3;
    public static final int RESULT_FROM_NET_OPT = 4;
    public static final int RESULT_FROM_NOTIFICATION = 5;
    public static final int RESULT_FROM_SHORT_VIDEO = 6;
    public static final int RESULT_FROM_WECHAT = 7;
    public static final int RESULT_FROM_QQ = 8;
    public static final int RESULT_FROM_RUBBISH = 9;
    public static final int RESULT_FROM_TEN = 10;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_subtitle)
    TextView mTvSubtitle;
    @BindView(R.id.ad_layout)
    ViewGroup mAdLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.coordinator)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    @BindView(R.id.fl_refresh)
    FrameLayout mFlRefresh;
    @BindView(R.id.ll_refreshing)
    View mRefreshingView;

    /**
     * Set only in onAdBound, so it stays null until the banner arrives; each lifecycle method
     * checks it for that reason.
     */
    private NativeAd nativeAd;

    private CharSequence title;
    private CharSequence subtitle;
    private AdScene adScene;

    /**
     * Created only in setupFeeds when the feed switch is on.
     */
    private NativeCPUManager cpuManager;
    private FooterAdapter<IBasicCPUData> feedsAdapter;
    /**
     * Page to request next; it starts at 1 and is pre-incremented before every later request,
     * whether that comes from reaching the bottom or from the refresh button, so pages go 1, 2, 3
     * in order.
     */
    private int pageIndex = 1;
    /**
     * True while a manual refresh runs; onAdLoaded then places the new page at the top instead of
     * the end.
     */
    private boolean refreshing;
    private int resultFrom;

    /**
     * Feed channel, taken from the first entry of NewsPagerFragment.CHANNELS.
     */
    private int adPosition = NewsPagerFragment.CHANNELS[0].id;
    /**
     * Set by loadCpuAd and cleared by both load callbacks; the scroll listener checks it so that
     * reaching the bottom does not send a second request while one is still pending.
     */
    private boolean loadingAd;
    private FeedsHelper feedsHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean_result;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        loadArguments();
        initViews();
        loadBannerAd();
        reportResultShown();

        //信息流
        setupFeeds();
        FirstShowTracker.getInstance().reportSpeedupResult();
    }

    /**
     * Scene label passed to every NewsFeedStats call in this fragment.
     */
    private String resultScene = "result";

    /**
     * Sends a page exposure plus, for some sources, a named event; cases that leave event null
     * send only the exposure. Cooling sends its event directly, and rubbish sends an event but no
     * exposure.
     */
    private void reportResultShown() {
        String event = null;
        switch (resultFrom) {
            case RESULT_FROM_ACCELERATE:
                PageTracker.trackPageExposure(AppSaPage.ACC_RESULT);
                event = "show_phone_speed_result";
                break;
            case RESULT_FROM_COOLING:
                EventBuilder.of("show_phone_cool_result").send();
                PageTracker.trackPageExposure(AppSaPage.COOLING_RESULT);
                break;
            case RESULT_FROM_SHORT_VIDEO:
                PageTracker.trackPageExposure(AppSaPage.SHORT_VIDEO_CLEAN_RESULT);
                event = "show_video_clean_result";
                break;
            case RESULT_FROM_NOTIFICATION:
                PageTracker.trackPageExposure(AppSaPage.NOTIFICATION_CLEAN_RESULT);
                break;
            case RESULT_FROM_WECHAT:
                PageTracker.trackPageExposure(AppSaPage.WX_CLEAN_RESULT);
                event = "show_wechat_clean_result";
                break;
            case RESULT_FROM_NET_OPT:
                PageTracker.trackPageExposure(AppSaPage.NET_OPT_RESULT);
                break;
            case RESULT_FROM_CCTV_DETECT:
                PageTracker.trackPageExposure(AppSaPage.CCTV_DETECT_RESULT);
                break;
            case RESULT_FROM_QQ:
                PageTracker.trackPageExposure(AppSaPage.QQ_CLEAN_RESULT);
                event = "show_qq_clean_result";
                break;
            case RESULT_FROM_RUBBISH:
                event = "show_rubbish_clean_result";
                break;
        }

        if (!TextUtils.isEmpty(event)) {
            EventBuilder.of(event).send();
        }
    }

    private void initViews() {
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);
        mAppBarLayout.setOutlineProvider(null);//移除AppBarLayout阴影（轮廓）
        mRecyclerView.addItemDecoration(new DailyHeaderDecoration());
    }

    /**
     * With no arguments, every field keeps its default: title, subtitle and adScene stay null and
     * resultFrom stays 0.
     */
    private void loadArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            title = bundle.getCharSequence(ARG_TITLE);
            subtitle = bundle.getCharSequence(ARG_SUBTITLE);
            adScene = AdScene.createAdScene(bundle.getString(ARG_AD_SCENE));
            resultFrom = bundle.getInt(ARG_RESULT_FROM, 0);
        }
    }

    /**
     * Skips the request when the scene has no id or the fragment is detached. The width passed is
     * the screen width minus 32dp in pixels, with height 0; for example 1080 − 96 = 984 on a
     * 1080px screen at density 3.
     */
    private void loadBannerAd() {
        if (TextUtils.isEmpty(adScene.getAdSceneId())
                || getActivity() == null) return;
        AdParams adParams = new AdParams.Builder()
                .setAdSource(adScene.getAdSceneId())
                .setAdUnitId(adScene.getAdSceneDesc())
                .setSize(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0F), 0)
                .setAdType(6)
                .build();
        AdManager.getInstance().loadNativeAd(getActivity(), adParams, new AdClickListener(adScene) {
            @Override
            public void onAdRendered(View adView) {
                super.onAdRendered(adView);
                if (mAdLayout != null) {
                    mAdLayout.removeAllViews();
                    mAdLayout.addView(adView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    mAdLayout.setVisibility(View.VISIBLE);
                    mAppBarLayout.postInvalidate();
                }
                FirstShowTracker.getInstance().reportSpeedupInfoAd();
            }

            @Override
            public void onAdBound(NativeAd ad, AdTraceInfo adTraceInfo, boolean isAutoRefresh) {
                nativeAd = ad;
                nativeAd.show(getActivity());
            }

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdClicked(View view) {}

            @Override
            public void onAdError(AdLoadError error) {}
        });
    }

    /**
     * Returns at once when the feed switch is off, which leaves cpuManager and feedsAdapter null
     * and the offset listener unregistered.
     */
    private void setupFeeds() {
        if (!AdConfig.isFlowInfoSwitchOn()) return;
        feedsHelper = new FeedsHelper(getContext());
        mAppBarLayout.addOnOffsetChangedListener(offsetListener);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!isViewAlive()) return;

                // canScrollVertically(1) returns false once the list is at its bottom; the next
                // page is requested only when no load is pending.
                if (!recyclerView.canScrollVertically(1) && !loadingAd) {
                    loadCpuAd(++pageIndex);
                }
            }
        });
        (feedsAdapter = new FooterAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<>()) {
            @Override
            public void convert(BaseViewHolder holder, IBasicCPUData basicCPUData) {
                FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.container);
                if (basicCPUData instanceof NativeAdData) {
                    bindExternalAd(frameLayout, (NativeAdData) basicCPUData);
                } else {
                    bindFeedView(feedsHelper, frameLayout, basicCPUData);
                }
            }
        }).setOnItemViewClickListener(new OnItemViewClickListener<IBasicCPUData>() {
            @Override
            public void onItemViewClick(View view, int viewId, IBasicCPUData data) {
                // The item handles its own click; the click is then reported as either an ad click
                // or a news card click.
                data.handleClick(view);
                if (NewsFeedStats.isAdData(data)) {
                    NewsFeedStats.reportNewsFeedsAdClick(resultScene);
                } else {
                    NewsFeedStats.reportNewsCardClick(resultScene);
                }
            }
        });
        mRecyclerView.setAdapter(feedsAdapter);
        //生成用户id
        PreferenceStore preferenceStore = PreferenceStore.open("cleaner_cache");
        // The id is kept under this key so that later openings send the same custom user id. On
        // first use, a random UUID without dashes gives 32 hex characters, and the first 16 are
        // kept.
        String userId = preferenceStore.getStringWithDefault("SP_KEY_BAI_DU_FEEDS_UUID", "");
        if (TextUtils.isEmpty(userId)) {
            String uuid = UUID.randomUUID().toString();
            uuid = uuid.replace("-", "");
            userId = uuid.substring(0, 16);
            preferenceStore.putStringSync("SP_KEY_BAI_DU_FEEDS_UUID", userId);
        }
        //初始化广告
        cpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", new NativeCpuAdListener() {
            @Override
            public void onAdError(String positionId, int statusCode) {
                // Clears both the loading flag and the refresh spinner, so the user can scroll or
                // refresh again after a failure.
                super.onAdError(positionId, statusCode);
                if (!isViewAlive()) return;
                loadingAd = false;
                setRefreshing(false);
            }

            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                // Callbacks can arrive after the view is gone, so each one returns early in that
                // case.
                if (!isViewAlive()) return;
                mRecyclerView.setVisibility(View.VISIBLE);
                loadingAd = false;
                NewsFeedStats.reportNewsFeedsShow(resultScene);
                //加入自定义外部广告
                list.add(Math.min(3, list.size()), new NativeAdData(AdScene.NATIVE_INTERNAL_FEEDS));
                // On refresh the new page is added above the items already shown; otherwise it is
                // appended.
                if (refreshing) {
                    feedsAdapter.addAllFirst(list);
                    setRefreshing(false);
                } else {
                    feedsAdapter.addAll(list);
                }
            }
        });
        cpuManager.setLpFontSize(CpuLpFontSize.REGULAR);
        cpuManager.setLpDarkMode(false);
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(userId);
        cpuManager.setRequestParameter(builder.build());
        // Requests time out after 10 seconds and ask for 20 items per page.
        cpuManager.setRequestTimeoutMillis(10_000);
        cpuManager.setPageSize(20);
        //关闭局部刷新灰暗动画
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAnimation(null);
        feedsAdapter.setFooterLayoutRes(R.layout.item_feeds_footer);

        //request ad
        loadCpuAd(pageIndex);
        mIvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the top so the page added there is visible, starts the spinner and
                // requests the next page number, not page 1.
                mRecyclerView.scrollToPosition(0);
                setRefreshing(true);
                loadCpuAd(++pageIndex);
                EventBuilder.of("click_result_feeds_refresh").send();
            }
        });
    }

    /**
     * true spins the refresh icon about its centre, one turn every 888 ms with no end, and shows
     * the refreshing banner; false stops both. The flag is stored here so that onAdLoaded knows
     * where to insert.
     */
    private void setRefreshing(boolean refreshing) {
        if (refreshing) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(888);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            mIvRefresh.startAnimation(rotateAnimation);
        } else {
            mIvRefresh.clearAnimation();
        }
        this.refreshing = refreshing;
        mRefreshingView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks a load as pending before calling loadAd; both callbacks in setupFeeds clear the mark.
     */
    private void loadCpuAd(int page) {
        NewsFeedStats.reportNewsFeedsRequest(resultScene);
        loadingAd = true;
        cpuManager.loadAd(page, adPosition, true);
    }

    /**
     * Only the scene's description is stored, and loadArguments rebuilds the AdScene from that
     * string with AdScene.createAdScene; adScene itself must not be null.
     */
    public static CommonCleanResultFragment newInstance(CharSequence title, CharSequence subtitle
            , AdScene adScene, int resultFrom) {
        CommonCleanResultFragment fragment = new CommonCleanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence(ARG_TITLE, title);
        bundle.putCharSequence(ARG_SUBTITLE, subtitle);
        bundle.putString(ARG_AD_SCENE, adScene.getAdSceneDesc());
        bundle.putInt(ARG_RESULT_FROM, resultFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Releases the banner ad and removes the offset listener added in setupFeeds. It then posts an
     * AdSlotConfig on the default EventBus with the same width the banner request used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        EventBus.getDefault().post(new AdSlotConfig(adScene,
                ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(32.0F)));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nativeAd != null) {
            nativeAd.onResume();
        }
    }

    /**
     * Reuses the container's first child when it is already a NativeCPUView. If the container
     * holds some other view, for example an ad from a recycled row, the container is cleared and a
     * new NativeCPUView added. An impression is reported on every bind, so a row scrolled back
     * into view reports again.
     */
    private void bindFeedView(FeedsHelper feedsHelper, FrameLayout frameLayout, IBasicCPUData itemData) {
        if (frameLayout.getChildCount() > 0) {
            View view = frameLayout.getChildAt(0);
            NativeCPUView nativeCPUView;
            if (view instanceof NativeCPUView) {
                nativeCPUView = (NativeCPUView) view;
            } else {
                frameLayout.removeAllViews();
                nativeCPUView = new NativeCPUView(getContext());
                frameLayout.addView(nativeCPUView);
            }
            nativeCPUView.bind(itemData, feedsHelper);
        } else {
            NativeCPUView nativeCPUView = new NativeCPUView(getContext());
            nativeCPUView.bind(itemData, feedsHelper);
            frameLayout.addView(nativeCPUView);
        }
        //曝光上报
        itemData.onImpression(frameLayout);
        if (NewsFeedStats.isAdData(itemData)) {
            NewsFeedStats.reportNewsFeedsAdShow(resultScene);
        } else {
            NewsFeedStats.reportNewsCardShow(resultScene);
        }
    }

    /**
     * distance is how much of the app bar is still visible: its height plus the offset, which is
     * zero or negative. The side margin stays 16dp while distance is at least that and equals
     * distance below it; with 16dp = 48px and distance 20px, 48 − max(28, 0) = 20. Layout is
     * requested only when the margin changes, and the refresh button shows only at distance 0,
     * when the bar is fully collapsed.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (!isViewAlive()) return;
            int totalScrollRange = appBarLayout.getHeight();
            int distance = totalScrollRange + verticalOffset;
            int rmargin = ScreenUtils.dpToPxRounded(16.0F);
            rmargin = rmargin - Math.max(rmargin - distance, 0);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    mRecyclerView.getLayoutParams();
            if (layoutParams.leftMargin != rmargin
                    || layoutParams.rightMargin != rmargin) {
                layoutParams.leftMargin = rmargin;
                layoutParams.rightMargin = rmargin;
                mRecyclerView.requestLayout();
            }
            mFlRefresh.setVisibility(distance != 0 ? View.GONE : View.VISIBLE);
        }
    };

    /**
     * A rendered ad view is cached on the data item, so a recycled row re-attaches the cached
     * view. It is first detached from its old parent, because a view can have only one parent.
     * Without a cached view an ad is requested; its width is the screen width minus 24dp,
     * converted to dp.
     */
    private void bindExternalAd(FrameLayout frameLayout, NativeAdData data) {
        if (data.adView != null) {
            frameLayout.removeAllViews();
            if (data.adView.getParent() != null) {
                ((ViewGroup) data.adView.getParent()).removeView(data.adView);
            }
            frameLayout.addView(data.adView);
        } else {
            AdScene adScene = data.getAdScene();
            AdParams adParams = new AdParams.Builder()
                    .setAdSource(adScene.getAdSceneId())
                    .setAdUnitId(adScene.getAdSceneDesc())
                    .setSize(ScreenUtils.pxToDpRounded(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(24.0F)), 0)
                    .setAdType(7)
                    .build();
            AdManager.getInstance().loadNativeAd(getContext(), adParams, new AdClickListener(AdScene.NATIVE_EXTERNAL) {
                @Override
                public void onAdBound(NativeAd ad, AdTraceInfo adTraceInfo, boolean isAutoRefresh) {
                    // getContext is cast to Activity, so the fragment must be hosted in an
                    // activity.
                    ad.show(((Activity) getContext()));
                }

                @Override
                public void onAdRendered(View adView) {
                    super.onAdRendered(adView);
                    // Caching the view here makes later binds of this item take the re-attach
                    // branch instead of loading again.
                    data.adView = adView;
                    frameLayout.removeAllViews();
                    frameLayout.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getContext(), R.anim.anim_native_ad_layout_animation));
                    frameLayout.addView(adView);
                }

                @Override
                public void onAdClosed() {}

                @Override
                public void onAdClicked(View view) {}

                @Override
                public void onAdError(AdLoadError error) {}
            });
        }
    }
}
