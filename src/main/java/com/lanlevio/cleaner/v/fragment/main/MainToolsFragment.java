/*
 * Shows the main tools list and routes each tapped entry to its feature, with two features gated
 * behind a rewarded video. lazyLoad builds a MainToolAdapter in a non-scrolling RecyclerView and
 * maps clicks, by the entry's title resource, to handler methods. The fragment's event-bus methods
 * run from onCreate to onDestroy and update the adapter from IndexedValue and StatEvent posts. For
 * notification clean and camera detection, a full-screen loading animation covers the activity
 * while the ad loads and is removed when the ad loads or fails. The notification unlock is saved
 * in preferences, while the camera unlock lives only in a field of this instance.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.main.entry.MainEntryBean;
import com.lanlevio.cleaner.function.model.StatEvent;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.widget.WidgetHelper;
import com.lanlevio.cleaner.v.a.AppsDeleteActivity;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lanlevio.cleaner.view.adapter.MainToolAdapter;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.base.native_.OnItemClickListener;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.to.base.common.ToastUtils;
import com.lib.common.utils.PreferenceStore;
import com.lib.common.utils.AppUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.ui.widget.SafeLottieAnimationView;

import accelerate.NetOptimizeActivity;

import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import app.ad.AdLoadError;

import ads.reward.callback.RewardVideoAd;
import ads.reward.callback.RewardVideoCallbackAdapter;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainToolsFragment extends BaseImageFragment {

    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;

    @BindView(R.id.card_view)
    FrameLayout mCardView;

    private MainToolAdapter toolsAdapter;

    /**
     * Set to true by onPlayStart of the camera-detection reward video. It exists only in this
     * fragment instance, so a new instance asks for the video again.
     */
    private boolean cctvUnlocked;
    /**
     * Counts how often camera detection has opened. Only the first open, when the count is 0,
     * passes true to CctvDetectActivity.start.
     */
    private int cctvClickCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tools;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with dispatchIfRegistered in onDestroy, so the subscriber methods below follow
        // the fragment's lifetime rather than its view's. They can run before lazyLoad creates the
        // adapter, which is why each one checks toolsAdapter for null.
        EventBusHelper.dispatchIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.dispatchIfRegistered(this);
    }

    /**
     * Delivered on the main thread. Index 260 switches the widget entry on, 261 switches it off,
     * and 262 recounts non-system packages; any other index is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedValue event) {
        switch (event.getIndex()) {
            case 260:
                if (null != toolsAdapter) {
                    toolsAdapter.toggleWidget(true);
                }
                break;
            case 261:
                if (null != toolsAdapter) {
                    toolsAdapter.toggleWidget(false);
                }
                break;
            case 262:
                if (null != toolsAdapter) {
                    toolsAdapter.updateAppCount(AppUtils.getNonSystemPackageNames(requireContext()).size());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(StatEvent statEvent) {
        // Only a StatEvent with this key updates the QQ size. Putting the constant first in equals
        // lets a null key simply fail the match.
        if (toolsAdapter != null && "key_main_entry_qq".equals(statEvent.key)) {
            toolsAdapter.updateQqFileSize(statEvent.size);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNotificationCount(IndexedValue<Integer> event) {
        int index = event.getIndex();
        // Only index 263 refreshes the notification entry, and only after lazyLoad has created the
        // adapter.
        if (index == 263 && toolsAdapter != null) {//通知栏
            toolsAdapter.refreshNotification();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted each time the view is created, including when it is recreated after being
        // destroyed.
        EventBusHelper.postSticky(new IndexedValue<>(265));

    }

    private void openCctvDetect() {
        if (isViewAlive()) {
            // The flag is true only for the first open in this instance, because the count goes up
            // after the call.
            CctvDetectActivity.start(requireActivity(), cctvClickCount == 0);
            cctvClickCount++;
        }
    }


    private void openNotificationManage() {
        if (isViewAlive()) {
            startActivity(new Intent(requireContext(), NotificationManageActivity.class));
        }
    }


    private void openAppManager() {
        // Unlike the other open methods this has no view-alive check, since requireActivity throws
        // when the fragment is detached.
        requireActivity().startActivity(new Intent(requireActivity(), AppsDeleteActivity.class));
        EventBuilder.of("click_main_software_manage").send();
        PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击软件管理");

    }

    private void addDesktopWidget() {
        // Falls back to a toast when pinning is unsupported. The click events below are sent in
        // both cases.
        if (WidgetHelper.getInstance().isPinWidgetSupported(requireContext())) {
            WidgetHelper.getInstance().requestPinWidget(requireContext(), false);
        } else {
            ToastUtils.showToast("该系统版本不支持此功能");
        }

        EventBuilder.of("click_main_widget").send();
        PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击桌面一键清理");
        PageTracker.trackPageExposure(AppSaPage.ADD_WIDGET);
    }

    private void removeRewardLoading() {
        // Returns early when detached, because requireActivity would throw. The overlay is found
        // by the id that showRewardLoading gave it, so calling this with no overlay present does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        Window window = requireActivity().getWindow();
        FrameLayout frameLayout = (FrameLayout) window.findViewById(android.R.id.content);
        SafeLottieAnimationView lottieAnimationView = frameLayout.findViewById(R.id.main_reward_loading);
        if (lottieAnimationView != null) {
            frameLayout.removeView(lottieAnimationView);
        }
    }

    private void openNetworkOptimize() {
        NetOptimizeActivity.start(getActivity());
        EventBuilder.of("click_main_network_improve").send();
        PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击网络优化");

    }

    private void showRewardLoading() {
        // Covers the activity's content frame with a looping Lottie animation on a translucent
        // black background. It stays until removeRewardLoading finds it by
        // R.id.main_reward_loading. The content view is cast to FrameLayout.
        Window window = requireActivity().getWindow();
        FrameLayout decorView = (FrameLayout) window.findViewById(android.R.id.content);
        SafeLottieAnimationView animationView = new SafeLottieAnimationView(requireContext());
        String path = "lottie/video_loading/data.json";
        animationView.setAnimation(path);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        animationView.setBackgroundColor(0xCC000000);
        animationView.setId(R.id.main_reward_loading);
        decorView.addView(animationView);
        animationView.playAnimation();
    }

    private void openQqClean() {
        // The permission result arrives asynchronously. Only a grant opens ChatCleanActivity; a
        // denial does nothing.
        PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击QQ专清");
        //申请权限
        addDisposable(new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            ChatCleanActivity.start(getActivity(), 2);
                        }
                    }
                }));
    }

    /**
     * 解锁
     */
    private void unlockNotificationClean() {
        EventBuilder.of("click_notice_clean").send();
        PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击通知栏清理");
        // Once onPlayStart stores this flag it stays set, so later taps open the feature directly
        // without any ad.
        boolean b = PreferenceStore.open("cleaner_cache").getBooleanWithDefault("sp_key_unlock_notification_clear", false);
        if (b) {
            openNotificationManage();
        } else {
            if (getActivity() == null) {
                return;
            }

            // The overlay is shown before loading starts and is removed in either onStateChange or
            // onEventError.
            showRewardLoading();
            AdScene adScene = AdScene.REWARD_VIDEO_INTERNAL;
            //加载
            String adSceneId = adScene.getAdSceneDesc();
            AdParams adParams = new AdParams.Builder().setAdUnitId(adSceneId).setAdSource(adScene.getAdSceneId()).build();
            AdManager.getInstance().loadRewardVideoAd(requireActivity(), adParams, new RewardVideoCallbackAdapter() {
                // Lives in this anonymous callback, so each ad load starts out unrewarded.
                boolean rewarded = false;

                @Override
                public void onShow(AdTraceInfo adTraceInfo) {
                    // Opens the feature only if onPlayStart has already marked this ad as
                    // rewarded.
                    if (rewarded) {
                        openNotificationManage();
                    }
                }

                @Override
                public void onPlayStart(AdTraceInfo adTraceInfo) {
                    rewarded = true;
                    // Stored when playback starts, not when it finishes, so starting the video is
                    // enough to unlock the feature permanently.
                    PreferenceStore.open("cleaner_cache").putBooleanSync("sp_key_unlock_notification_clear", true);
                    if (null != toolsAdapter) {
                        toolsAdapter.refreshNotification();
                    }
                }

                @Override
                public void onStateChange(RewardVideoAd ad, AdTraceInfo adTraceInfo, boolean isReload) {
                    super.onStateChange(ad, adTraceInfo, isReload);
                    // The ad is shown only while the view exists. The overlay is removed either
                    // way, so it never stays on screen.
                    if (isViewAlive()) {
                        ad.show(requireActivity());
                    }
                    removeRewardLoading();
                }

                @Override
                public void onEventError(AdLoadError adError2, AdTraceInfo adTraceInfo) {
                    super.onEventError(adError2, adTraceInfo);
                    //兜底，自动释放
                    removeRewardLoading();
                    // On a load error the feature opens anyway, but the unlock flag is not stored,
                    // so the next tap tries the ad again.
                    if (isViewAlive()) {
                        openNotificationManage();
                    }
                }

                @Override
                public void onVideoStart(AdTraceInfo traceInfo) {
                    super.onVideoStart(traceInfo);
                    ToastUtils.showToast("观看完成-解锁功能");
                }
            });
        }

    }

    private void unlockCctvDetect() {
        EventBuilder.of("click_camera_scan").send();
        PageTracker.trackElementClick(AppSaPage.CLEAN_TAB, "点击防偷拍检测");
        // Without an unlock in this instance, the rewarded video is required first; otherwise
        // camera detection opens straight away.
        if (!cctvUnlocked) {
            if (getActivity() == null) {
                return;
            }
            //加载解锁功能
            AdScene adScene = AdScene.REWARD_VIDEO_INTERNAL;
            String adSceneId = adScene.getAdSceneDesc();
            AdParams params = new AdParams.Builder().setAdUnitId(adSceneId).setAdSource(adScene.getAdSceneId()).build();
            showRewardLoading();
            AdManager.getInstance().loadRewardVideoAd(requireActivity(), params, new RewardVideoCallbackAdapter() {

                @Override
                public void onShow(AdTraceInfo traceInfo) {
                    super.onShow(traceInfo);
                    // Opens only after onPlayStart has set cctvUnlocked for this instance.
                    if (cctvUnlocked) {
                        openCctvDetect();
                    }
                }

                @Override
                public void onPlayStart(AdTraceInfo traceInfo) {
                    super.onPlayStart(traceInfo);
                    // Set at play start, like the notification unlock, but kept only in memory.
                    cctvUnlocked = true;
                    if (null != toolsAdapter) {
                        toolsAdapter.setCctvDetected(false);
                    }
                }

                @Override
                public void onStateChange(RewardVideoAd ad, AdTraceInfo adTraceInfo, boolean isReload) {
                    super.onStateChange(ad, adTraceInfo, isReload);
                    if (isViewAlive()) {
                        ad.show(requireActivity());
                    }
                    removeRewardLoading();
                }

                @Override
                public void onEventError(AdLoadError adError2, AdTraceInfo adTraceInfo) {
                    super.onEventError(adError2, adTraceInfo);
                    //兜底，自动释放
                    removeRewardLoading();
                    // Opens directly on a load error without setting cctvUnlocked. openCctvDetect
                    // does its own view-alive check.
                    openCctvDetect();
                }

                @Override
                public void onVideoStart(AdTraceInfo traceInfo) {
                    super.onVideoStart(traceInfo);
                    ToastUtils.showToast("观看完成-解锁功能");
                }
            });
        } else {
            openCctvDetect();
        }
    }


    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // The adapter is created here rather than in onCreate, so it stays null until the first
        // lazy load.
        toolsAdapter = new MainToolAdapter(requireContext(), R.layout.item_main_tools);
        // Turns off the RecyclerView's own vertical scrolling.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(toolsAdapter);

        toolsAdapter.setOnItemClickListener(new OnItemClickListener<MainEntryBean>() {
            @Override
            public void onItemClick(int position, MainEntryBean data) {
                // Dispatch uses the entry's title string resource id, so an entry whose title is
                // not listed here does nothing when tapped.
                switch (data.titleRes) {
                    case R.string.main_cctv_title:
                        unlockCctvDetect();
                        break;
                    case R.string.main_network_title:
                        openNetworkOptimize();
                        break;
                    case R.string.main_notification_title:
                        unlockNotificationClean();
                        break;
                    case R.string.main_widget_title:
                        addDesktopWidget();
                        break;
                    case R.string.main_qq_cleaner_title:
                        openQqClean();
                        break;
                    case R.string.main_app_title:
                        openAppManager();
                        break;
                    default:
                        break;
                }

            }
        });
        // Sets the initial count of non-system packages; event index 262 refreshes it later.
        toolsAdapter.updateAppCount(AppUtils.getNonSystemPackageNames(requireContext()).size());
    }
}
