/*
 * Hosts the cleaner tab, showing the installed-day text and a loading overlay, then adds the
 * cleaner, entry and tools child fragments when lazyLoad runs. The overlay is hidden when an
 * IndexedValue with index 265 arrives. Actions from outside reach MainEntryFragment through
 * handleAction, which finds it by its container id.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.model.SortOption;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.function.viewmodel.PackageViewModel;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.bus.EventBusHelper;
import com.lib.common.bus.IndexedValue;
import com.lib.common.utils.AppUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseImageFragment {
    @BindView(R.id.tool_bar)
    MainHeaderView mHeaderView;
    @BindView(R.id.tv_protect)
    TextView mTvProtect;
    @BindView(R.id.fl_loading)
    FrameLayout mFlLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllPermissionAllow(SortOption option) {
        // Any SortOption post refreshes the header icons; the event's contents are not read.
        mHeaderView.updateIconVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.dispatchIfRegistered(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentCreated(IndexedValue event) {
        if (event.getIndex() == 265) {
            mFlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Posting to a view delays the transaction until after the current message. isViewAlive
        // guards against the view being torn down in the meantime. commitAllowingStateLoss lets
        // the transaction commit even after state has been saved.
        mTvProtect.post(new Runnable() {
            @Override
            public void run() {
                if (isViewAlive()) {
                    getChildFragmentManager().beginTransaction().add(R.id.fragment_cleaner, new MainCleanerFragment()).
                            add(R.id.fragment_entries, new MainEntryFragment()).add(R.id.fragment_tools, new MainToolsFragment()).
                            setCustomAnimations(R.anim.anim_alpha_in, R.anim.anim_alpha_out).commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        EventBusHelper.dispatchIfNotRegistered(this);
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, mHeaderView);
        long firstInstallTime = AppUtils.getFirstInstallTime(requireContext());
        // This counts whole days since install, truncated. For example, an install 36 hours ago
        // gives 1, so the text shows day 2, and the first day counts as day 1. The divisor
        // 86,400,000 still fits in an int.
        int day = (int) ((System.currentTimeMillis() - firstInstallTime) / (1000 * 60 * 60 * 24));
        mTvProtect.setText(Html.fromHtml(getString(R.string.main_protect_days, day + 1)));
        // This ViewModel is scoped to this fragment rather than to the activity.
        new androidx.lifecycle.ViewModelProvider(this).get(PackageViewModel.class).loadApps();
        PageTracker.trackPageExposure(AppSaPage.CLEAN_TAB);
    }

    public void handleAction(int action) {
        // This returns null until the transaction posted in lazyLoad has committed, and in that
        // case the action is dropped.
        MainEntryFragment entryFragment = (MainEntryFragment) getChildFragmentManager().findFragmentById(R.id.fragment_entries);
        if (entryFragment != null) {
            entryFragment.handleAction(action);
        }
    }
}
