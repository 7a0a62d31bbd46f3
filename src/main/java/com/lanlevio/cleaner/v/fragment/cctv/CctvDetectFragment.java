/*
 * Shows a Lottie detection animation; when it ends, the fragment asks the hosting
 * CctvDetectActivity to show the clean result.
 */
package com.lanlevio.cleaner.v.fragment.cctv;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lib.common.base.BaseImageFragment;

public class CctvDetectFragment extends BaseImageFragment {

  @BindView(R.id.lottie_animation) LottieAnimationView mLottieAnimationView;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_cctv_detect;
  }

  @Override
  protected void onViewReady(View rootView) {
    super.onViewReady(rootView);


    mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // The host must be a CctvDetectActivity or the cast throws; requireActivity throws too if
        // the fragment is no longer attached.
        CctvDetectActivity activity = (CctvDetectActivity) requireActivity();
        activity.showCleanResult();
      }

      @Override
      public void onAnimationCancel(Animator animation) {

      }

      @Override
      public void onAnimationRepeat(Animator animation) {

      }
    });
  }
}
