/*
 * Shows the progress of one submitted withdrawal. onCreate reads the WithdrawApplyResult passed by
 * start, fills in the step texts and starts animateProgressLines. For a result marked as polled,
 * the end of the second line animation starts a loop: schedulePoll posts this activity as a
 * Runnable, and run asks the server for the order, then either shows the finished state through
 * showDoneAnimation or calls schedulePoll again. pollCount is shared by these calls and limits the
 * number of requests to getPollNum. Every finish, including the early one for a missing result,
 * sends the local "action_wd_exit" broadcast.
 */
package app.lottery.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.StatusBarUtil;
import com.to.base.common.TextFormat;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WithdrawApplyResult;
import com.to.base.network2.WithdrawOrder;
import com.to.tosdk.R;
import com.to.withdraw.widget.AnimLineView;
import app.activity.config.AdConfig;
import app.user.info.UserInfoManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WithdrawApplyDoneActivity extends BaseWithdrawActivity implements View.OnClickListener, Runnable {

  /**
   * Key under which start stores the result and onCreate reads it back, so both sides must use
   * this constant.
   */
  private static final String EXTRA_APPLY_RESULT = "extra_wd_apply_result";
  private TextView applyStatusView;//提现申请状态
  private TextView applyTimeView;//申请时间

  private ImageView wxDealingIcon;//微信到账状态
  private TextView wxDealingStatusView;
  private TextView wxDealTimeView;

  private ImageView wxSuccessIcon;
  private TextView wxSuccessStatusView;
  private TextView wxSuccessTimeView;

  private ViewGroup progressLayout;
  private ViewGroup doneLayout;

  private AnimLineView line1;
  private AnimLineView line2;

  /**
   * Formats month, day and time of day but no year; the fixed US locale keeps the digits the same
   * whatever the device locale.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
  private WithdrawApplyResult result;
  /**
   * Number of status requests scheduled so far; schedulePoll compares it with result.getPollNum().
   */
  private int pollCount;

  /**
   * Replaces the final step icon with the loading image and spins it about its centre once per
   * second, with no end, until showDoneAnimation clears it.
   */
  private void startLoadingRotation() {
    wxSuccessIcon.setImageResource(R.drawable.to_ic_wd_step_loading);
    RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setDuration(1000);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    wxSuccessIcon.startAnimation(rotateAnimation);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.to_activity_withdraw_apply_done);

    StatusBarUtil.applyTranslucentMargin(this, 0, findViewById(R.id.fl_title));
    // Every later step reads result, so without it nothing can be shown and the screen closes at
    // once, which also sends the exit broadcast from finish.
    result = getIntent().getParcelableExtra(EXTRA_APPLY_RESULT);
    if (result == null) {
      finish();
      return;
    }

    String rmb = result.getIncome();

    progressLayout = findViewById(R.id.rl_progress);
    line1 = findViewById(R.id.v_line_1);
    line2 = findViewById(R.id.v_line_2);

    applyStatusView = findViewById(R.id.tv_apply_status);
    applyStatusView.setText(getString(R.string.to_wd_x_rmb_already_apply, rmb));

    applyTimeView = findViewById(R.id.tv_apply_time);
    applyTimeView.setText(dateFormat.format(new Date(result.getApplyTime())));

    wxDealingIcon = findViewById(R.id.iv_wx_dealing_status);
    wxDealingStatusView = findViewById(R.id.tv_wx_dealing_status);

    wxDealTimeView = findViewById(R.id.tv_wx_dealing_time);
    // The apply time is reused here, so the apply step and the dealing step show the same moment.
    wxDealTimeView.setText(dateFormat.format(new Date(result.getApplyTime())));

    wxSuccessIcon = findViewById(R.id.iv_wx_success_status);
    wxSuccessStatusView = findViewById(R.id.tv_wx_success_status);

    // Tips from the remote withdraw config replace the built-in string only when they exist and
    // are non-empty.
    String tips = getString(R.string.to_wd_transfer_tips);
    if (AdConfig.getWithdrawConfig() != null
        && !TextUtils.isEmpty(AdConfig.getWithdrawConfig().withdrawTransferTips)) {
      tips = AdConfig.getWithdrawConfig().withdrawTransferTips;
    }

    // A polled result shows the success text while the icon spins. Otherwise this step shows only
    // the transfer tips, and no polling ever starts.
    wxSuccessStatusView.setText(result.isPolled() ? getString(R.string.to_wd_wx_deal_success) : tips);

    wxSuccessTimeView = findViewById(R.id.tv_wx_success_time);
    doneLayout = findViewById(R.id.ll_done);

    TextView cashAmountView = findViewById(R.id.tv_cash_amount);
    cashAmountView.setText(TextFormat.fromHtml(getString(R.string.to_wd_congratulation_done, rmb)));

    TextView transferTipsView = findViewById(R.id.tv_transfer_tips);
    if (AdConfig.getWithdrawConfig() != null
        && !TextUtils.isEmpty(AdConfig.getWithdrawConfig().withdrawTransferTips)) {
      transferTipsView.setText(AdConfig.getWithdrawConfig().withdrawTransferTips);
    }

    findViewById(R.id.iv_back).setOnClickListener(this);
    findViewById(R.id.btn_continue_earn).setOnClickListener(this);
    animateProgressLines();

    // Reports that this screen was opened; the null callback means the reply is ignored.
    EventParams dotApply = new EventParams.Builder().setEventId("1000000009").build();
    ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), dotApply, null);
  }

  private void schedulePoll() {
    if (result != null && result.isPolled()
        && pollCount < result.getPollNum()) {
      pollCount += 1;
      // The first check waits 1000 ms and later ones wait 3000 ms. With getPollNum 3, requests go
      // out after about 1 s, then 3 s after each unfinished reply, and there is no fourth request.
      // Posting on progressLayout runs run on the main thread.
      long delay = 1 == pollCount ? 1000L : 3000L;
      progressLayout.postDelayed(this, delay);
    }
  }

  /**
   * Marks the last step done. After a 500 ms delay it fades the progress block out over 250 ms and
   * then fades the done block in over 450 ms, so the switch ends about 1.2 s after the call.
   */
  private void showDoneAnimation() {
    wxSuccessIcon.clearAnimation();
    wxSuccessIcon.setImageResource(R.drawable.to_ic_wd_step_3_done);
    wxSuccessStatusView.setTextColor(0xff333333);
    wxSuccessTimeView.setTextColor(0xff333333);

    ObjectAnimator hideProgress = ObjectAnimator.ofFloat(progressLayout, View.ALPHA, 1f, 0f);
    hideProgress.setDuration(250);

    ObjectAnimator showDone = ObjectAnimator.ofFloat(doneLayout, View.ALPHA, 0f, 1f);
    showDone.setDuration(450);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playSequentially(hideProgress, showDone);
    animatorSet.setStartDelay(500);
    animatorSet.start();
  }

  /**
   * Chains the two lines. The first fills fully and marks step two done. The second then fills
   * fully for polled results or halfway otherwise, and polling and the spinner start only when it
   * ends.
   */
  private void animateProgressLines() {
    line1.animateTo(1, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(final Animator animation) {
        wxDealingIcon.setImageResource(R.drawable.to_ic_wd_step_2_done);
        wxDealingStatusView.setTextColor(0xff333333);

        line2.animateTo(result.isPolled() ? 1 : 0.5f, new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            schedulePoll();
            if (result.isPolled()) {
              startLoadingRotation();
            }
          }
        });
      }
    });
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // Every click is also passed to the analytics tracker at the end, whichever view was clicked.
    int id = v.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.btn_continue_earn) {
      finish();
      EventParams dotClickEvent = new EventParams.Builder().setEventId("1000000015").build();
      ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), dotClickEvent, null);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  public static void start(Activity context, WithdrawApplyResult result) {
    Intent intent = new Intent(context, WithdrawApplyDoneActivity.class);
    Bundle args = new Bundle();
    args.putParcelable(EXTRA_APPLY_RESULT, result);
    intent.putExtras(args);
    context.startActivity(intent);
  }

  @Override
  public void run() {
    ServerApi.getPayWithdrawDetails(result.getOrderId(), new Callback2<String>() {
      @Override
      public void onSuccess2(int code, String msg) {//轮询成功
        WithdrawOrder order = WithdrawOrder.fromJson(msg);
        // A reply that cannot be parsed or is not yet successful counts as unfinished and
        // schedules the next check, as long as pollCount still allows one.
        if (order != null && order.isOrderSuccessful()) {//发放成功
          wxSuccessTimeView.setText(dateFormat.format(new Date(order.getFinishedTime())));
          showDoneAnimation();
        } else {
          schedulePoll();
        }
      }

      // A failed request schedules nothing, so polling stops here while the spinner keeps turning.
      @Override
      public void onFailure3(int code, String errMsg) {

      }
    });
  }

  @Override
  public void finish() {
    super.finish();

    // Sent after every close so that receivers registered for this action learn that the screen is
    // gone.
    Intent intent = new Intent("action_wd_exit");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
