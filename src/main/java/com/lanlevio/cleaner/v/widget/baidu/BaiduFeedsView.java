/*
 * Shows a pull-to-refresh feed whose rows are either content/ad items from the Baidu CPU data
 * interface or separately loaded native ads, in a RecyclerView with a footer row. Pulling down
 * calls the listener's onRefresh, and scrolling to the bottom calls onLoadMore once until
 * stopRefresh clears the loading flag. The caller fills the list through getFooterAdapter and
 * should call stopRefresh when each load finishes. While binding, each row's container is tagged
 * with its item: NativeAdData rows go to showAd, and all other rows are drawn by a reused
 * NativeCPUView. Shows and clicks are reported under the scene from setFeedsScene.
 */
package com.lanlevio.cleaner.v.widget.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdClickListener;
import com.lanlevio.cleaner.function.instanceof_.NativeAdData;
import com.lanlevio.cleaner.function.instanceof_.NewsFeedStats;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.lib.common.base.native_.BaseViewHolder;
import com.lib.common.base.native_.FooterAdapter;
import com.lib.common.base.native_.OnItemViewClickListener;
import com.lib.common.utils.ScreenUtils;

import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.nativead.NativeAd;
import app.aquery.AQuery;

import java.util.ArrayList;

public class BaiduFeedsView extends SwipeRefreshLayout {

    private RecyclerView recyclerView;
    private LoadAndRefreshListener loadAndRefreshListener;
    private FooterAdapter<IBasicCPUData> adapter;
    /**
     * Set when onLoadMore fires and cleared only by stopRefresh, so reaching the bottom again
     * before the current load finishes triggers nothing.
     */
    private boolean loading = false;
    /**
     * Scene name sent with every show and click statistic; it is null until setFeedsScene is
     * called.
     */
    private String feedsScene;

    public BaiduFeedsView(@NonNull Context context) {
        // Delegates to the two-argument constructor, which is the one that runs initView.
        this(context, null);
    }

    private void initView() {
        setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.feeds_theme_color));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener set, the refresh spinner stays up until stopRefresh is called.
                if (null != loadAndRefreshListener) loadAndRefreshListener.onRefresh();
            }
        });
        this.recyclerView = new RecyclerView(getContext());
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false at the bottom of the list, and also when the
                // content is shorter than the view, so a short list asks for more as soon as the
                // scroll state changes.
                if (!recyclerView.canScrollVertically(1)) {
                    if (null != loadAndRefreshListener && !loading) {
                        loading = true;
                        loadAndRefreshListener.onLoadMore();
                    }
                }
            }
        });
        (adapter = new FooterAdapter<IBasicCPUData>(getContext(), R.layout.item_feeds, new ArrayList<IBasicCPUData>()) {

            // One AQuery, created with the adapter, is shared by every content row this adapter
            // binds.
            AQuery aq = new AQuery(BaiduFeedsView.this.getContext());
            @Override
            public void convert(BaseViewHolder holder, IBasicCPUData datum) {
                FrameLayout container = (FrameLayout) holder.getView(R.id.container);
                // The tag records which item the recycled container currently shows, so the
                // asynchronous ad callback in showAd can tell whether the row still belongs to its
                // ad.
                container.setTag(R.id.container, datum);
                if (datum instanceof NativeAdData) {
                    showAd(container, (NativeAdData) datum);
                } else {
                    showCpu(aq, container, datum);
                }
            }
        }).setOnItemViewClickListener(new OnItemViewClickListener<IBasicCPUData>() {
            @Override
            public void onItemViewClick(View view, int pos, IBasicCPUData cpu) {
                // The data object handles its own click first, and the statistic is reported
                // afterwards under the current scene.
                cpu.handleClick(view);
                if (NewsFeedStats.isAdData(cpu)) {
                    NewsFeedStats.reportNewsFeedsAdClick(feedsScene);
                } else {
                    NewsFeedStats.reportNewsCardClick(feedsScene);
                }
            }
        });
        // Removing the item animator prevents change animations from flashing rows when the list
        // is updated.
        recyclerView.setItemAnimator(null);
        recyclerView.setAnimation(null);
        adapter.setFooterLayoutRes(R.layout.item_feeds_footer);
        recyclerView.setAdapter(adapter);
    }

    public FooterAdapter<IBasicCPUData> getFooterAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Both the pull-to-refresh spinner and the load-more guard are reset here, so one call ends
     * either kind of load.
     */
    public void stopRefresh() {
        setRefreshing(false);
        loading = false;
    }

    public void setFeedsScene(String feedsScene) {
        this.feedsScene = feedsScene;
    }

    public void setLoadAndRefreshListener(LoadAndRefreshListener loadAndRefreshListener) {
        this.loadAndRefreshListener = loadAndRefreshListener;
    }

    public BaiduFeedsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void showCpu(AQuery aq, FrameLayout container, IBasicCPUData cpu) {
        // If the container's first child is a NativeCPUView, it is rebound in place; any other
        // child, such as an ad view, is cleared and replaced.
        if (container.getChildCount() > 0) {
            View child = container.getChildAt(0);
            NativeCPUView cpuView;
            if (child instanceof NativeCPUView) {
                cpuView = (NativeCPUView) child;
            } else {
                container.removeAllViews();
                cpuView = new NativeCPUView(getContext());
                container.addView(cpuView);
            }
            cpuView.bind(cpu, aq);
        } else {
            NativeCPUView cpuView = new NativeCPUView(getContext());
            cpuView.bind(cpu, aq);
            container.addView(cpuView);
        }
        //这里进行曝光
        cpu.onImpression(container);
        // The show statistic is sent each time the row is bound, including rebinding after it
        // scrolls back into view.
        if (NewsFeedStats.isAdData(cpu)) {
            NewsFeedStats.reportNewsFeedsAdShow(feedsScene);
        } else {
            NewsFeedStats.reportNewsCardShow(feedsScene);
        }
    }

    private void showAd(FrameLayout container, NativeAdData nativeAdData) {
        // A cached ad view is reused. It is detached from its old parent first, because Android
        // throws if a view that already has a parent is added again.
        if (nativeAdData.adView != null) {
            container.removeAllViews();
            if (nativeAdData.adView.getParent() != null) {
                ((ViewGroup) nativeAdData.adView.getParent()).removeView(nativeAdData.adView);
            }
            container.addView(nativeAdData.adView);
        } else {
            AdScene adScene = nativeAdData.getAdScene();
            // The width comes from the screen width less 24, passed through the ScreenUtils
            // helpers. A height of 0 is passed.
            AdParams adParams = new AdParams.Builder()
                    .setAdSource(adScene.getAdSceneId())
                    .setAdUnitId(adScene.getAdSceneDesc())
                    .setSize(ScreenUtils.pxToDpRounded(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(24.0F)), 0)
                    .setAdType(7)
                    .build();
            // The load is asynchronous. onAdRendered stores the view on nativeAdData and puts it
            // into the container captured here if that container still shows this item.
            AdManager.getInstance().loadNativeAd(getContext(), adParams, new AdClickListener(AdScene.NATIVE_EXTERNAL) {
                @Override
                public void onAdRendered(View adView) {
                    super.onAdRendered(adView);
                    nativeAdData.adView = adView;
                    if (container.getTag(R.id.container) != nativeAdData) return;
                    container.removeAllViews();
                    // The layout animation is set only when a freshly loaded view is inserted, not
                    // when a cached view is reused.
                    LayoutAnimationController animator = AnimationUtils.loadLayoutAnimation(BaiduFeedsView.this.getContext(), R.anim.anim_native_ad_layout_animation);
                    container.setLayoutAnimation(animator);
                    container.addView(adView);
                }

                @Override
                public void onAdBound(NativeAd realAd, AdTraceInfo ad, boolean isAdmob) {
                    //这里进行曝光
                    realAd.show((Activity) BaiduFeedsView.this.getContext());
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdError(AdLoadError error) {

                }

                @Override
                public void onAdClicked(View adView) {
                }
            });
        }
    }

    /**
     * Implemented by the feed's owner: onRefresh is called on pull-down, and onLoadMore is called
     * at the bottom of the list. Either must be followed by stopRefresh.
     */
    public interface LoadAndRefreshListener {

        void onRefresh();

        void onLoadMore();

    }

}
