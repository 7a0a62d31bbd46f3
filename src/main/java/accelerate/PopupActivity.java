/*
 * Shows an external popup whose layout, texts, animation and countdown come from a GuideStyle
 * built for the intent's source type; a type without a style finishes at once. On the first
 * onStart, a countdown runs on the second action button, or on the first if there is no second. If
 * it ends while the activity is started, it counts as an action. Actions, root taps and countdown
 * ends all go through onActionClicked, which opens the matching feature page for types 6 to 10,
 * reports the click and finishes. The close control only finishes, and it saves a no-prompt time
 * when the checkbox is ticked.
 */
package accelerate;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.accelerate.SplashSource;
import com.lanlevio.cleaner.function.statistic.AppSaPage;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.function.statistic.PageTracker;
import com.lanlevio.cleaner.guide.SGM;
import com.lanlevio.cleaner.guide.item.GuideStyle;
import com.lanlevio.cleaner.guide.item.GuideStyleFactory;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.PreferenceStore;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.ToSdkCallback;

import app.activity.config.AdConfigHolder;

import java.util.Random;

import popup.NotifyPopup;
import popup.PopupType0;
import popup.PopupType10;
import popup.PopupType11;
import popup.PopupType12;
import popup.PopupType13;
import popup.PopupType14;
import popup.PopupType15;
import popup.PopupType16;
import popup.PopupType17;
import popup.PopupType18;
import popup.PopupType19;
import popup.PopupType3;
import popup.PopupType4;
import popup.PopupType5;
import popup.PopupType6;
import popup.PopupType7;
import popup.PopupType8;
import popup.PopupType9;
import popup.ReceiverPopup;

/**
 * 外部弹窗
 * <p>
 * 包括Home键，解锁，切换网络，充电，断电
 */
public class PopupActivity extends BaseActivity implements ToSdkCallback {

  /**
   * Source type from the intent; it selects the style, the no-prompt key, the stat names and the
   * page that onActionClicked opens.
   */
  @SplashSource.FromSourceValue
  private int popupType;
  private GuideStyle popupConfig;

  /**
   * Twenty popup activity classes, from which randomPopupClass draws.
   */
  private static final Class[] POPUP_ACTIVITIES = {
    PopupType0.class,
    NotifyPopup.class,
    ReceiverPopup.class,
    PopupType3.class,
    PopupType4.class,
    PopupType5.class,
    PopupType6.class,
    PopupType7.class,
    PopupType8.class,
    PopupType9.class,
    PopupType10.class,
    PopupType11.class,
    PopupType12.class,
    PopupType13.class,
    PopupType14.class,
    PopupType15.class,
    PopupType16.class,
    PopupType17.class,
    PopupType18.class,
    PopupType19.class,
  };

  /**
   * Creates a new Random on each call and picks an index in [0, length), so each class is equally
   * likely.
   */
  public static final Class<? extends Activity> randomPopupClass() {
    int index = new Random().nextInt(POPUP_ACTIVITIES.length);
    return POPUP_ACTIVITIES[index];
  }

  private CountDownTimer countDownTimer;
  /**
   * True between onStart and onStop; the countdown's end triggers the action only while it is
   * true.
   */
  private boolean resumed;
  /**
   * Makes the countdown start on the first onStart only, not again after returning from the
   * background.
   */
  private boolean countDownStarted;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // The type and its style are resolved before super.onCreate, because getLayoutId reads
    // popupConfig. A type with no style sets no layout and finishes at once.
    popupType = SplashSource.getSplashFrom(getIntent());
    popupConfig = GuideStyleFactory.create(popupType);
    if (popupConfig == null) {
      super.onCreate(savedInstanceState);
      finish();
      return;
    }
    super.onCreate(savedInstanceState);
    initViews();
    bindData();
  }

  @Override
  protected int getLayoutId() {
    // Returns 0 when no style exists; onCreate finishes at once in that case.
    return popupConfig == null ? 0 : popupConfig.getLayoutRes();
  }

  @Override
  protected void onDestroy() {
    // Cancels the timer so that it cannot tick or finish after the activity is destroyed.
    cancelCountDown();
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    resumed = true;
    if (!countDownStarted) {
      countDownStarted = true;
      if (action2View != null) {
        startCountDown(action2View);
      } else if (action1View != null) {
        startCountDown(action1View);
      }
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    resumed = false;
  }

  TextView titleView;
  TextView subtitleView;
  TextView action1View;
  TextView action2View;
  CheckBox noTipsCheckBox;
  View rootView;
  View closeAreaView;
  ImageView closeView;
  LottieAnimationView lottieView;

  private void initViews() {
    rootView = findViewById(R.id.root);
    closeView = findViewById(R.id.iv_close);
    closeAreaView = findViewById(R.id.v_close);
    lottieView = findViewById(R.id.lottie_animation);
    titleView = findViewById(R.id.tv_title);
    subtitleView = findViewById(R.id.tv_subtitle);
    action1View = findViewById(R.id.tv_action1);
    action2View = findViewById(R.id.tv_action2);
    noTipsCheckBox = findViewById(R.id.rb_no_tips);
  }

  /**
   * Replaces the first bracketed range with a random number. For example, "Clean [3-7] apps" has
   * "[3-7]" swapped for "%s", splits into 3 and 7, and yields "Clean 5 apps" for any draw of 3 to
   * 7 inclusive. Text without "-", "[" or "]" is returned as it is. Any parse failure, including
   * null text, returns the input unchanged.
   */
  private String resolveRandomText(String text) {
    try {
      if (!text.contains("-") || !text.contains("[") || !text.contains("]")) {
        return text;
      }
      String random = text.substring(text.indexOf("["), text.indexOf("]") + 1);
      String newText = text.replace(random, "%s");
      String[] randomAry = random.replace("[", "").replace("]", "").split("-");
      int start = Integer.valueOf(randomAry[0]);
      int end = Integer.valueOf(randomAry[1]);
      // nextInt(end - start + 1) gives 0 to end - start, so with 3 and 7 it is nextInt(5) + 3,
      // which ranges over 3 to 7.
      int newNumber = new Random().nextInt(end - start + 1) + start;
      return newText.replace("%s", String.valueOf(newNumber));
    } catch (Exception e) {
      return text;
    }
  }

  private void bindData() {
    boolean isTypeA = AdConfigHolder.isPrimaryEnabled();
    // The close listener goes on the icon when the secondary config is enabled, and on the larger
    // close area otherwise.
    if (AdConfigHolder.isSecondaryEnabled()) {
      closeView.setOnClickListener(clickListener);
    } else {
      closeAreaView.setOnClickListener(clickListener);
    }

    // The "no tips" checkbox appears only when the primary config is enabled.
    noTipsCheckBox.setVisibility(isTypeA ? View.VISIBLE : View.GONE);

    SGM.saveGuideShow();
    SGM.onShowPopup(popupType);

    // Each text view may be missing from a style's layout, so each one is bound only if it was
    // found.
    if (titleView != null) {
      titleView.setText(Html.fromHtml(resolveRandomText (popupConfig.getTitle())));
    }
    if (subtitleView != null) {
      subtitleView.setText(Html.fromHtml(resolveRandomText(popupConfig.getCleanHint())));
    }
    if (action1View != null) {
      action1View.setText(Html.fromHtml(resolveRandomText(popupConfig.getButtonText())));
      action1View.setOnClickListener(
          new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              onActionClicked(ACTION_TYPE_ACTION1);
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          });
    }
    if (action2View != null) {
      action2View.setText(Html.fromHtml(resolveRandomText(popupConfig.getDeepCleanText())));
      action2View.setOnClickListener(
          new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              onActionClicked(ACTION_TYPE_ACTION1);
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          });
    }
    // A Lottie path loads its data.json and images folder and loops forever (repeat count -1);
    // without a path, a non-zero icon resource is shown instead.
    if (lottieView != null) {
      if (popupConfig.getLottiePath() != null) {
        lottieView.setAnimation(popupConfig.getLottiePath() + "/data.json");
        lottieView.setImageAssetsFolder(popupConfig.getLottiePath() + "/images");
        lottieView.setRepeatCount(-1);
        lottieView.playAnimation();
      } else if (popupConfig.getIconRes() != 0) {
        lottieView.setImageResource(popupConfig.getIconRes());
      }
    }
    // A tap anywhere on the root counts as the mask action and opens the feature page like a
    // button does.
    rootView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            onActionClicked(ACTION_TYPE_MASK);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
  }

  /**
   * Action types passed to SGM.onClickPopup to tell a mask tap, a button and the countdown's end
   * apart.
   */
  private static final int ACTION_TYPE_MASK = 2;
  private static final int ACTION_TYPE_ACTION1 = 1;
  private static final int ACTION_TYPE_COUNT_DOWN_END = 3;

  /**
   * Finishes without opening a feature page. A ticked checkbox saves a no-prompt time first, and
   * the timer is cancelled so that it cannot fire afterwards.
   */
  private View.OnClickListener clickListener =
      new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          if (noTipsCheckBox.isChecked()) {
            recordNoPrompt();
          }
          cancelCountDown();
          finish();
          overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      };

  private void cancelCountDown() {
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  /**
   * The time is saved under a key ending with popupType, for example
   * SP_KEY_EXTERNAL_NEVER_NOTIFY7. A click event is sent only for types 6 to 10.
   */
  public void recordNoPrompt() {
    long current = System.currentTimeMillis();
    PreferenceStore.open("cleaner_cache")
        .putLong2("SP_KEY_EXTERNAL_NEVER_NOTIFY" + popupType, current);
    String statName = "";
    switch (popupType) {
      case 6:
        statName = "click_no_prompt_from_home_popup";
        break;
      case 7:
        statName = "click_no_prompt_from_unlock_popup";
        break;
      case 8:
        statName = "click_no_prompt_from_switch_network_popup";
        break;
      case 9:
        statName = "click_no_prompt_from_charge_popup";
        break;
      case 10:
        statName = "click_no_prompt_from_unplug_popup";
        break;
    }
    if (!TextUtils.isEmpty(statName)) {
      EventBuilder.of(statName).send();
    }
  }

  @Override
  public void onBackPressed() {
    // override to disable back key
  }

  /**
   * The seconds are read from popupConfig.getBackgroundRes(); zero or less starts no timer. Ticks
   * show sec + 1, so with 5 seconds the first tick near 4999 ms gives 4 + 1 and shows "(5s)".
   * onFinish restores the original text.
   */
  private void startCountDown(TextView textView) {
    int countDown = popupConfig.getBackgroundRes();
    if (countDown > 0) {
      String text = textView.getText().toString();
      countDownTimer =
          new CountDownTimer(countDown * 1000, 1000) {

            @Override
            public void onFinish() {
              textView.setText(text);
              if (resumed) {
                onActionClicked(ACTION_TYPE_COUNT_DOWN_END);
              }
            }

            @Override
            public void onTick(long millisUntilFinished) {
              int sec = (int) (millisUntilFinished / 1000);
              textView.setText(text + String.format("(%ds)", sec + 1));
            }
          }
              .start();
    }
  }

  /**
   * Cancels the timer first so that a later tick or finish cannot fire a second action. Types
   * outside 6 to 10 open no page but are still reported and finished.
   */
  private void onActionClicked(int actionType) {
    cancelCountDown();
    switch (popupType) {
      case 6:
        AccelerateActivity.startAuto(this, popupType);
        PageTracker.trackElementClick(AppSaPage.EX_HOME_KEY, "点击进入");
        break;
      case 7:
        PageTracker.trackElementClick(AppSaPage.EX_USER_PRESENT, "点击进入");
        AccelerateActivity.startAuto(this, popupType);
        break;
      case 8:
        PageTracker.trackElementClick(AppSaPage.EX_NET_CHANGE, "点击进入");
        NetOptimizeActivity.startWithEntry(this, popupType);
        break;
      case 9:
        CoolingActivity.startAutoCooling(this, popupType);
        break;
      case 10:
        PageTracker.trackElementClick(AppSaPage.EX_POWER_DISCONNECT, "点击进入");
        CoolingActivity.startAutoCooling(this, popupType);
        break;
    }
    SGM.onClickPopup(popupType, actionType);
    finish();
    overridePendingTransition(R.anim.anim_main_in, R.anim.anim_alpha_out);
  }
}
