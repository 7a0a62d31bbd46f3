/*
 * Shows the deep-clean page: a storage summary at the top, a list of clean categories, detail
 * screens per category and a native ad. lazyLoad redraws the disk info and asks for external
 * storage write permission; only a grant builds the adapter and the activity-scoped
 * JunkCleanViewModel in setupContent, whose LiveData observers refresh list rows, open detail
 * screens and redraw disk info. Event bus messages trigger partial reloads, and every onResume
 * schedules a delayed ad request that is only sent after the first lazyLoad and while the fragment
 * is resumed.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.ad.AdClickListener;
import com.lanlevio.cleaner.function.model.SortOption;
import com.lanlevio.cleaner.function.scan2.FileScanner;
import com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel;
import com.lanlevio.cleaner.view.adapter.DeepCleanAdapter;
import com.lanlevio.cleaner.v.fragment.deepclean.ApkFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.RepeatFileDetailFragment;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.utils.FileUtils;
import com.lib.common.utils.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.nativead.NativeAd;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeepCleanFragment extends com.lib.common.base.BaseImageFragment {
    @butterknife.BindView(R.id.recycler_view) androidx.recyclerview.widget.RecyclerView mRecyclerView;
    @butterknife.BindView(R.id.tool_bar) com.lanlevio.cleaner.v.widget.MainHeaderView mMainHeaderView;
    @butterknife.BindView(R.id.memory_progress) com.lanlevio.cleaner.v.widget.MemoryProgress mMemoryProgress;
    @butterknife.BindView(R.id.tv_mem_available) android.widget.TextView mTvMemAvailable;
    @butterknife.BindView(R.id.tv_mem_percent) android.widget.TextView mTvMemPercent;
    @butterknife.BindView(R.id.tv_mem_desc) android.widget.TextView mTvMemDesc;
    @butterknife.BindView(R.id.v_top_bg) View mTopBgView;
    @butterknife.BindView(R.id.fl_ad_container) FrameLayout mFlAdContainer;
    @butterknife.BindView(R.id.deep_func_view) com.lanlevio.cleaner.v.fragment.deepclean.DeepFuncView mDeepFuncView;

    private com.lanlevio.cleaner.view.adapter.DeepCleanAdapter adapter;
    /**
     * viewModel and adapter stay null until setupContent runs, which happens only after permission
     * is granted.
     */
    private com.lanlevio.cleaner.function.viewmodel.JunkCleanViewModel viewModel;
    /**
     * The ad currently shown; replaced in onAdBound and given the fragment's pause, resume and
     * destroy calls.
     */
    private ads.nativead.NativeAd nativeAd;
    /**
     * True until the first lazyLoad finishes; scheduled ad loads are skipped while it is set.
     */
    private boolean firstLoad = true;
    /**
     * Set while an ad request is in flight so loadNativeAd does not start another; cleared on
     * bound or error.
     */
    private boolean adRequesting = false;
    /**
     * Guards setupContent so a repeated grant does not build a second adapter or register
     * observers twice.
     */
    private boolean adapterInitialized;

    private AnimatorSet animatorSet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deep_clean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(SortOption option) {
        mMainHeaderView.updateIconVisibility();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mirrored by dispatchIfRegistered at the end of onDestroy.
        com.lib.common.bus.EventBusHelper.dispatchIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (nativeAd != null) {
            nativeAd.onDestroy();
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }
        com.lib.common.bus.EventBusHelper.dispatchIfRegistered(this);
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

        // Every resume queues a load one second later; scheduleAdLoad decides then whether it
        // runs.
        scheduleAdLoad();
    }

    @Subscribe
    public void updateRubbish(com.lib.common.bus.IndexedValue event) {
        if (event.getIndex() == 256) {
            viewModel.loadApkGroups();
        } else if (event.getIndex() == 257) {
            viewModel.loadApps();
        }
    }

    private void setupContent() {
        if (adapterInitialized) {
            return;
        }

        adapter = new DeepCleanAdapter(this);

        // Vertical scrolling is turned off for this list's layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapterInitialized = true;

        // The view model comes from the host activity's scope, so fragments of that activity
        // asking for JunkCleanViewModel get the same instance.
        viewModel = new ViewModelProvider(getActivity()).get(JunkCleanViewModel.class);
        viewModel.selectedType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                // Negative indexes are ignored and refresh nothing.
                if (index < 0) {
                    return;
                }
                adapter.refreshByType(index);
            }
        });
        viewModel.fileCount.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Each new value is passed to openDetail as a category type, so posting it opens a
                // detail screen.
                openDetail(integer);
            }
        });
        viewModel.cleanedType.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer type) {
                adapter.refreshByType(type);
            }
        });

        // A refresh signal removes any child fragment in fragment_clean and redraws the storage
        // summary.
        viewModel.refreshSignal.observe(this,
                signal -> {
                    Fragment existingFragment = getChildFragmentManager().findFragmentById(R.id.fragment_clean);
                    if (existingFragment != null && existingFragment.isAdded()) {
                        getChildFragmentManager().beginTransaction()
                                .remove(existingFragment)
                                .commitAllowingStateLoss();
                    }
                    updateDiskInfo();
                });
        // Loading starts only after all observers are registered.
        viewModel.loadAll();
    }

    @Override
    protected void onViewReady(View root) {
        super.onViewReady(root);

        StatusBarUtil.setTransparentForImageViewInFragment(requireActivity(), mMainHeaderView);

        com.lanlevio.cleaner.function.statistic.PageTracker.trackPageExposure(com.lanlevio.cleaner.function.statistic.AppSaPage.DEEP_CLEAN);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();

        // The storage summary is drawn on every lazyLoad, whether or not permission is later
        // granted.
        updateDiskInfo();

        RxPermissions rxPermissions = new RxPermissions(this);
        // The subscription is tracked through addDisposable; a grant builds the content once, and
        // a denial casts the host to MainActivity and switches it to its home tab, so the host
        // must be a MainActivity.
        addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    setupContent();
                } else {
                    if (requireActivity() != null) {
                        ((MainActivity) requireActivity()).selectHomeTab();
                    }
                }
            }
        }));

        // Cleared right after the permission request is made, so later scheduled loads may
        // proceed.
        firstLoad = false;
    }

    /**
     * Requests one native ad unless a request is pending or the fragment is not resumed. The width
     * is the screen width minus dpToPxRounded(48): if that returns 144, a 1080px screen gives
     * 936px; the height is passed as 0.
     */
    public void loadNativeAd(){
        if (adRequesting) {
            return;
        }

        if (!isResumed()) {
            return;
        }

        adRequesting = true;
        AdParams adParams = new AdParams.Builder()
                .setAdSource(AdScene.NATIVE_INTERNAL.getAdSceneId())
                .setAdUnitId(AdScene.NATIVE_INTERNAL.getAdSceneDesc())
                .setSize(ScreenUtils.screenWidth - ScreenUtils.dpToPxRounded(48.0F), 0)
                .setAdType(6)
                .build();
        AdManager.getInstance().loadNativeAd(requireActivity(), adParams, new AdClickListener(AdScene.NATIVE_INTERNAL) {

            @Override
            public void onAdRendered(View adView) {
                super.onAdRendered(adView);
                // A null container skips showing the ad view; otherwise it replaces any previous
                // ad view at full width.
                if(mFlAdContainer != null){
                    mFlAdContainer.setVisibility(View.VISIBLE);
                    mFlAdContainer.removeAllViews();
                    mFlAdContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onAdClicked(View adView) {
            }

            @Override
            public void onAdBound(NativeAd nativeAd, AdTraceInfo adTraceInfo, boolean fromCache) {
                // Clears the in-flight flag, destroys the previous ad only when a different one
                // arrives, then keeps and shows the new one.
                adRequesting = false;
                if (DeepCleanFragment.this.nativeAd != null && DeepCleanFragment.this.nativeAd != nativeAd) {
                    DeepCleanFragment.this.nativeAd.onDestroy();
                }
                DeepCleanFragment.this.nativeAd = nativeAd;
                DeepCleanFragment.this.nativeAd.show(getActivity());
            }

            @Override
            public void onAdError(AdLoadError error) {
                // Clears the in-flight flag so a later resume can try again.
                adRequesting = false;
            }

            @Override
            public void onAdClosed() {

            }

        });
    }

    private void scheduleAdLoad(){
        // After one second, loads only if the first lazyLoad has run and the fragment is still
        // resumed; the Handler posts to the looper of the thread that created it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!firstLoad && isResumed()) {
                    loadNativeAd();
                }
            }
        }, 1000);

    }

    private void updateMemoryProgress(float percent) {
        // The bar is set from a fresh FileScanner storage read.
        mMemoryProgress.setProgress(FileScanner.getStorageInfo().getUsedRatio());
    }

    private void updateDiskInfo() {
        FileScanner.SpaceInfo si = FileScanner.getStorageInfo();
        mTvMemAvailable.setText(getString(R.string.disk_mem_available, FileUtils.formatFileSize(si.availableBytes)));
        float usedPer = si.getUsedRatio();
        // The used ratio is shown as a whole percent, truncated by the int cast: 0.657 becomes 65.
        mTvMemPercent.setText(getString(R.string.disk_mem_percent, (int) (usedPer * 100)));
        // Below 0.4 picks the _s header and first description, 0.4 up to 0.8 the _m header and
        // second, and 0.8 or more the _b header and third with a custom ARGB text color; e.g. 0.65
        // picks bg_deep_clean_head_m.
        if (usedPer < 0.4F) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_s);
            mTvMemDesc.setText(R.string.disk_mem_desc_1);
            mTvMemPercent.setTextColor(Color.BLACK);
        } else if (usedPer < 0.8F) {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_m);
            mTvMemDesc.setText(R.string.disk_mem_desc_2);
            mTvMemPercent.setTextColor(Color.BLACK);
        } else {
            mTopBgView.setBackgroundResource(R.drawable.bg_deep_clean_head_b);
            mTvMemDesc.setText(R.string.disk_mem_desc_3);
            mTvMemPercent.setTextColor(0xFF6D0000);
        }
        updateMemoryProgress(usedPer);
    }

    public void openDetail(int type) {
        // Maps the category type to a detail fragment and event: 0 LargeFileDetailFragment, 1
        // ApkFileDetailFragment, 2 ResidueDetailFragment, 3 RepeatFileDetailFragment; any other
        // type opens nothing and sends no event.
        BaseImageFragment deepCleanFragment = null;
        String eventString = null;
        // Each case records its element click before the fragment is shown.
        switch (type) {
            case 1:
                com.lanlevio.cleaner.function.statistic.PageTracker.trackElementClick(com.lanlevio.cleaner.function.statistic.AppSaPage.DEEP_CLEAN, "点击无用安装包");
                deepCleanFragment = ApkFileDetailFragment.newInstance();
                eventString = "show_deep_clean_useless_apk";
                break;
            case 2:
                com.lanlevio.cleaner.function.statistic.PageTracker.trackElementClick(com.lanlevio.cleaner.function.statistic.AppSaPage.DEEP_CLEAN, "点击残留应用");
                deepCleanFragment = com.lanlevio.cleaner.v.fragment.deepclean.ResidueDetailFragment.newInstance();
                eventString = "show_deep_clean_trash_file";
                break;
            case 3:
                com.lanlevio.cleaner.function.statistic.PageTracker.trackElementClick(com.lanlevio.cleaner.function.statistic.AppSaPage.DEEP_CLEAN, "点击重复文件");
                deepCleanFragment = new RepeatFileDetailFragment();
                eventString = "show_deep_clean_repeat_file";
                break;
            case 0:
                com.lanlevio.cleaner.function.statistic.PageTracker.trackElementClick(com.lanlevio.cleaner.function.statistic.AppSaPage.DEEP_CLEAN, "点击大文件");
                deepCleanFragment = new LargeFileDetailFragment();
                eventString = "show_deep_clean_huge_file";
                break;
            default:
                break;
        }

        if (deepCleanFragment != null) {
            com.lanlevio.cleaner.v.fragment.main.MainDetailManager.getInstance().showDetailFragment(deepCleanFragment, true);
        }

        // The event is sent after the detail screen is handed to MainDetailManager.
        if (!TextUtils.isEmpty(eventString)) {
            com.lanlevio.cleaner.function.statistic.EventBuilder.of(eventString).send();
        }
    }
}
