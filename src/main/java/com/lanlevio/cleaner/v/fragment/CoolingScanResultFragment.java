/*
 * Shows the app list held by the activity-scoped AppListViewModel. When the cooling button is
 * pressed, it slides each laid-out row off to the left one after another, then empties the list
 * and posts result code 0 back to the view model. When the auto-cooling argument is set, every
 * list update posts a pulse on the button, and the pulse clicks the button when it ends. A tag on
 * the button lets the slide-out run only once, and onDestroy drops a pending pulse and cancels a
 * running one.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import com.lanlevio.cleaner.function.viewmodel.AppListViewModel;
import com.lanlevio.cleaner.model.PackageItem;
import com.lanlevio.cleaner.view.adapter.AppCheckAdapter;
import com.lib.common.base.BaseImageFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CoolingScanResultFragment extends BaseImageFragment {

  /**
   * Argument key read in onViewReady; when it is absent, auto-cooling is off.
   */
  public static final String ARG_AUTO_COOLING = "args_auto_cooling";

  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  @BindView(R.id.btn_cooling) TextView mBtnCooling;

  /**
   * Each row slides for 250 ms and starts 50 ms after the row before it, so the third row runs
   * from 100 ms to 350 ms.
   */
  private static final long animDurationMs = 250;
  private static final long staggerDelayMs = 50;

  /**
   * Holds the most recent pulse so onDestroy can cancel it; each run of pulseRunnable replaces it.
   */
  private AnimatorSet pulseSet;

  private LinearLayoutManager layoutManager;
  private AppListViewModel viewModel;
  private AppCheckAdapter adapter;
  /**
   * Starts empty, is replaced by each observed list, and is cleared once the slide-out ends.
   */
  private List<PackageItem> results = new ArrayList<>();

  private boolean autoCooling;

  /**
   * Waits 2000 ms, shrinks the button to 70% and back over 400 ms, then clicks it, about 2.4 s
   * after being posted.
   */
  private Runnable pulseRunnable = new Runnable() {
    @Override
    public void run() {
      pulseSet = new AnimatorSet();
      ObjectAnimator animatorX =
          ObjectAnimator.ofFloat(mBtnCooling, "scaleX", 1.0f, 0.7f, 1.0f);
      ObjectAnimator animatorY =
          ObjectAnimator.ofFloat(mBtnCooling, "scaleY", 1.0f, 0.7f, 1.0f);
      pulseSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          // The field is null once the views are unbound, so a late end callback does not click.
          if (mBtnCooling != null) {
            onClick(mBtnCooling);
          }
        }
      });
      pulseSet.playTogether(animatorX, animatorY);
      pulseSet.setStartDelay(2000);
      pulseSet.setDuration(400);
      pulseSet.setInterpolator(new AccelerateDecelerateInterpolator());
      pulseSet.start();
    }
  };

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_cooling_scan_result;
  }

  @Override
  protected void onViewReady(View rootView) {
    super.onViewReady(rootView);
    // Assumes the fragment was given an arguments bundle; a missing key falls back to false.
    autoCooling = getArguments().getBoolean(ARG_AUTO_COOLING, false);

    // Activity scope means this list and resultCode are shared with other fragments of the same
    // activity.
    viewModel = ViewModelProviders.of(requireActivity()).get(AppListViewModel.class);
    viewModel.appList.observe( this, data->{
      results = data;
      adapter.setData(data);
      if (autoCooling) {
        mBtnCooling.post(pulseRunnable);
      }
    });

    layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);

    adapter = new AppCheckAdapter(getContext(), R.layout.item_installed_app, results, false);
    mRecyclerView.setAdapter(adapter);
  }

  @OnClick(R.id.btn_cooling)
  @SensorsDataInstrumented
  public void onClick(View view) {
    // The tag is set on the first click. Later clicks, including the auto click after a manual
    // one, are only reported to tracking and return.
    Object tag = view.getTag();
    if (tag != null) {
      SensorsDataAutoTrackHelper.trackViewOnClick(view);
      return;
    }
    view.setTag(1);
    AnimatorSet set = new AnimatorSet();
    List<Animator> animators = new ArrayList<>();
    long startDelay = 0;
    // Walks the child indexes of the layout manager and skips indexes that have no attached view,
    // so only rows currently laid out get an animator.
    for (int i = 0; i <= results.size(); i++) {
      View child = layoutManager.getChildAt(i);
      if (child == null) {
        continue;
      }
      // Moves the row from its place to minus the full list width, which takes it fully off the
      // left edge.
      ObjectAnimator animator = ObjectAnimator.ofFloat(child, View.TRANSLATION_X, 0, -layoutManager.getWidth());
      animator.setDuration(animDurationMs);
      animator.setStartDelay(startDelay);
      startDelay += staggerDelayMs;

      animators.add(animator);
    }
    // Starting all animators together, each with its own start delay, gives the staggered effect.
    set.playTogether(animators);

    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Runs after every row is off-screen. It empties the shared list, redraws, and posts 0 so
        // that resultCode observers move on.
        results.clear();
        adapter.notifyDataSetChanged();
        viewModel.resultCode.postValue(0);
      }
    });
    set.start();

    // Reports the guide click only when the hosting activity was opened from the function guide.
    if (SplashSource.isFromFunctionGuide(getActivity().getIntent())) {
      FunctionGuideHelper.reportGuideDetailClicked("key_main_entry_cooling");
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops a posted pulse, which has not started yet, from creating an animation after the
    // fragment is destroyed.
    if (mBtnCooling != null) {
      mBtnCooling.removeCallbacks(pulseRunnable);
    }
    if (pulseSet != null) {
      pulseSet.cancel();
      pulseSet.removeAllListeners();
    }
  }
}
