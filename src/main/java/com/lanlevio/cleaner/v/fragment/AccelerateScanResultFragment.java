/*
 * Lists apps from the activity-scoped AppListViewModel with tappable selection, and on the
 * accelerate button or automatically slides the visible rows off screen and reports how many were
 * selected. lazyLoad wires the RecyclerView and adapter, observes appList to replace items and the
 * title count, then posts the pulse animation. A click or the end of the pulse starts
 * playRemoveAnimation, guarded by isAnimating. Its end listener counts the selected items before
 * clearing the list and posts that count to resultCode. The auto flag comes from the arguments set
 * in newInstance.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.FunctionGuideHelper;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.viewmodel.AppListViewModel;
import com.lanlevio.cleaner.model.PackageItem;
import com.lanlevio.cleaner.view.adapter.AppCheckAdapter;
import com.lib.common.base.BaseImageFragment;
import com.lib.common.base.native_.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AccelerateScanResultFragment extends BaseImageFragment implements OnItemClickListener<PackageItem> {

    /**
     * Creates the fragment with the auto flag in its arguments; onViewReady reads it back, so the
     * fragment must be built here for getArguments to be non-null.
     */
    public static AccelerateScanResultFragment newInstance(boolean isAuto) {
        AccelerateScanResultFragment fragment = new AccelerateScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_AUTO, isAuto);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String EXTRA_IS_AUTO = "IS_AUTO";
    private static final long ANIM_DURATION_MS = 250;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.btn_acc)
    TextView mAccBtn;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private AppCheckAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AppListViewModel viewModel;
    private boolean isAutoMode;
    private final static long ANIM_STAGGER_MS = 50; // 错开50毫秒出来动画
    private boolean isAnimating; // 是否正在移除列表
    /**
     * Starts empty so the adapter has a list before data arrives; the appList observer then
     * replaces this reference with the observed list.
     */
    private List<PackageItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_accelerate_scan_result;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        isAutoMode = getArguments().getBoolean(EXTRA_IS_AUTO);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AppCheckAdapter(getContext(), R.layout.item_installed_app, items, true);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // The view model is scoped to the activity, so appList and resultCode are shared with
        // anything else in that activity that uses AppListViewModel.
        viewModel = ViewModelProviders.of(requireActivity()).get(AppListViewModel.class);
        viewModel.appList.observe(this, items -> {
            mTvTitle.setText(Html.fromHtml(getString(R.string.acc_scan_result_title, items.size())));
            this.items = items;
            adapter.setData(items);
        });
        // Posted so the pulse starts after the RecyclerView is attached and laid out;
        // startPulseAnimation does nothing outside auto mode.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                startPulseAnimation();
            }
        });
    }

    @OnClick(R.id.btn_acc)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // After removal has started, further clicks only record the tap and skip both the event
        // and the animation.
        if (isAnimating) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        EventBuilder.of("click_phone_speed_btn").send();
        playRemoveAnimation();
        if (SplashSource.isFromSource15(getActivity().getIntent())) {
            FunctionGuideHelper.reportGuideDetailClicked("key_main_entry_speedup");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Slides each row the layout manager currently holds to the left by the list width, each row
     * starting ANIM_STAGGER_MS after the previous one. For example, four rows start at 0, 50, 100
     * and 150 ms, and the last ends at 400 ms. getChildAt returns only laid-out rows, so
     * off-screen items are not animated, and null children are skipped.
     */
    private void playRemoveAnimation() {
        // Returns if lazyLoad has not yet created the layout manager, and isAnimating stays false.
        if (layoutManager == null) {
            return;
        }
        isAnimating = true;
        long totalAnimDurationMs = 0;
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i <= items.size(); i++) {
            View child = layoutManager.getChildAt(i);
            if (child != null) {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(child, View.TRANSLATION_X, 0, -layoutManager.getWidth());
                objectAnimator.setDuration(ANIM_DURATION_MS);
                objectAnimator.setStartDelay(totalAnimDurationMs);
                totalAnimDurationMs += ANIM_STAGGER_MS;
                animators.add(objectAnimator);
            }
        }
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Counted before items.clear(), otherwise the number posted to resultCode would be
                // 0.
                int itemSize = countSelectedItems();
                items.clear();
                adapter.notifyDataSetChanged();
                viewModel.resultCode.postValue(itemSize);
            }
        });
        animatorSet.start();
    }

    /**
     * In auto mode, waits 1200 ms, then shrinks the button to 70% and back over 400 ms. When that
     * ends it starts removal unless a click already did, so removal begins about 1.6 s after the
     * post.
     */
    private void startPulseAnimation() {
        if (!isAutoMode || isAnimating) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mAccBtn, "scaleX", 1.0f, 0.7f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mAccBtn, "scaleY", 1.0f, 0.7f, 1.0f);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!isAnimating) {
                    playRemoveAnimation();
                }
            }
        });
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setStartDelay(1200);
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    // 获取选中的item数量
    private int countSelectedItems() {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        int ret = 0;
        for (PackageItem item : items) {
            if (item.selected) {
                ret++;
            }
        }
        return ret;
    }

    @Override
    public void onItemClick(int pos, PackageItem item) {
        // Flips the item's flag and redraws only that row; countSelectedItems reads this flag when
        // removal ends.
        item.setSelected(!item.selected);
        adapter.notifyItemChanged(pos);
    }
}
