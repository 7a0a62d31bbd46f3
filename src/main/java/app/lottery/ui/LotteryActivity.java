/*
 * Runs a prize turntable screen for one lottery activity, whose config arrives through the
 * launching intent. onCreate builds the views and fires four independent server requests: winner
 * messages, prize list, draw counts and prize progress. loadLotteryInfo turns the draw counts into
 * shared mode state (useTaskDraw, isNormalDraw, drawId) and, for ad-based modes, preloads a reward
 * video that is kept in rewardTask. Pressing start either shows that video, whose onShow then
 * draws or adds a chance, or draws directly. A draw result spins the turntable to the matching
 * prize, and onRotateEnd reloads counts and progress and shows the prize dialog.
 */
package app.lottery.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.MachineUtils;
import com.to.base.common.StatusBarUtil;
import com.to.base.common.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.DailyLimitInfo;
import com.to.base.network2.EventParams;
import com.to.base.network2.LotteryActivityConfig;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.base.network2.LotteryPrizeConfigList;
import com.to.base.network2.ProgressInfo;
import com.to.base.network2.ServerApi;
import com.to.base.network2.StringList;
import com.to.tosdk.R;
import com.to.withdraw.dialog.LotteryPrizeDialog;
import com.to.withdraw.widget.CarouselView;
import com.to.withdraw.widget.RotateListener;
import com.to.withdraw.widget.TurnTableView;
import withdraw.screencapture.TextItemAdapter;
import app.webview.WebViewActivity;
import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.reward.callback.RewardVideoAd;
import ads.reward.callback.RewardVideoCallbackAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryActivity extends AppCompatActivity implements View.OnClickListener,
        RotateListener {

    /**
     * Intent key shared by start(), which writes the parcelable config, and onCreate, which reads
     * it back.
     */
    private static final String EXTRA_ACTIVITY_CONFIG = "extra_activity_config";

    /**
     * Set once in onCreate; every server request passes its id, which is why onCreate finishes at
     * once when it is missing.
     */
    private LotteryActivityConfig config;

    /**
     * Latest counts from getChangeCount; startDraw ignores presses while this is still null, so
     * nothing can be drawn until the first load succeeds.
     */
    private DailyLimitInfo lotteryInfo;
    /**
     * Prizes in turntable order: draw maps the server's prizeConfigId to an index in this list,
     * and onRotateEnd reads the landed position back from it.
     */
    private List<LotteryPrizeConfigBean> prizeConfigs;
    /**
     * Filled only by the ad callback onStateChange; until then an ad-based press just shows a "not
     * ready" toast.
     */
    private RewardVideoAd rewardTask;

    ImageView headPic;
    TextView leftTimesText;
    TextView progressText;
    View startButton;
    TextView startText;
    TurnTableView turnTable;
    ImageView prizePic;
    /**
     * useTaskDraw makes the start button show a reward video first; isNormalDraw picks the ad
     * source and unit and whether onShow draws or adds a chance. drawId is reassigned on only some
     * branches of loadLotteryInfo, so it can keep the value from an earlier load.
     */
    private boolean useTaskDraw = false;
    private String drawId;
    private boolean isNormalDraw = true;

    /**
     * Asks the server to grant one more chance for this activity, then reloads the counts so the
     * button and mode reflect the new total; failures are ignored.
     */
    private void checkActivity() {
        ServerApi.addChange(config.getId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int statusCode, String content) {
                // Responses can arrive after the user has left, so views are not touched once the
                // activity is finishing.
                if (isFinishing()) {
                    return;
                }
                loadLotteryInfo();
            }

            @Override
            public void onFailure3(int i, String s) {
            }
        });
    }

    /**
     * Fills the scrolling winner list from the server; with no messages the carousel is left
     * without an adapter.
     */
    private void loadWinnerCarousel() {
        ServerApi.getPrizeMsgList(config.getId(), new Callback2<String>() {

            @Override
            public void onSuccess2(int statusCode, String content) {
                if (isFinishing()) {
                    return;
                }
                StringList stringList = StringList.fromJson(content);
                if (stringList == null || stringList.values.isEmpty()) {
                    return;
                }

                CarouselView carouselView = findViewById(R.id.carousel_view);
                TextItemAdapter adapter = new TextItemAdapter(stringList.values,
                        R.layout.to_item_carousel_view2);
                carouselView.setAdapter(adapter);
                carouselView.startFlipping();
            }

            @Override
            public void onFailure3(int i, String s) {
            }
        });
    }

    /**
     * Opens the rules page only when the config carries a rule URL.
     */
    private void showRule() {
        if (!TextUtils.isEmpty(config.getRuleUrl())) {
            WebViewActivity.start(this, config.getRuleUrl(), null);
        }
    }

    /**
     * Shows the preloaded video; its callbacks from startRewardTask continue the draw.
     */
    private void showRewardTask() {
        if (rewardTask != null) {
            rewardTask.show(this);
        }
    }

    /**
     * Maps the server counts to button text and mode. Example with limit 3 and rest 3: total 2 is
     * even, so a free draw without ads; total 1 is odd, so an ad-backed normal draw; total 0 means
     * watching an ad to earn an extra chance.
     */
    private void loadLotteryInfo() {
        ServerApi.getChangeCount(config.getId(), new Callback2<String>() {

            @Override
            public void onSuccess2(int statusCode, String content) {
                if (isFinishing()) {
                    return;
                }
                DailyLimitInfo lotteryInfo = DailyLimitInfo.fromJson(content);
                if (lotteryInfo == null) {
                    return;
                }
                LotteryActivity.this.lotteryInfo = lotteryInfo;
                //设置剩余抽奖次数
                leftTimesText.setText(Html.fromHtml(getString(R.string.to_wd_lottery_left_times, lotteryInfo.getCurTotalCount())));
                // No draws and no limit left: the button is shown as used up, and returning here
                // skips the ad preload below.
                if (lotteryInfo.getCurTotalCount() <= 0 && lotteryInfo.getLimitCount() <= 0) {
                    startButton.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                    startText.setVisibility(View.INVISIBLE);
                    leftTimesText.setVisibility(View.INVISIBLE);
                    return;
                } else if (lotteryInfo.getRestLimitCount() == lotteryInfo.getLimitCount()) {
                    if (lotteryInfo.getCurTotalCount() > 0) {
                        if (lotteryInfo.getCurTotalCount() % 2 == 0) {
                            startText.setText(R.string.to_wd_lottery_start_1);
                            useTaskDraw = false;
                            isNormalDraw = false;
                            drawId = "9000000070";//开启抽奖事件id
                        } else {
                            startText.setText(R.string.to_wd_lottery_start_2);
                            useTaskDraw = true;
                            isNormalDraw = true;
                            drawId = "9000000071";//广告抽奖事件id
                        }
                    } else {
                        startText.setText(R.string.to_wd_lottery_start_3);
                        useTaskDraw = true;
                        isNormalDraw = false;
                        drawId = "9000000072";
                    }
                } else if (lotteryInfo.getRestLimitCount() == 0) {
                    if (lotteryInfo.getCurTotalCount() > 0) {
                        startText.setText(R.string.to_wd_lottery_start_1);
                        useTaskDraw = false;
                        isNormalDraw = false;
                    } else {
                        startButton.setBackgroundResource(R.drawable.to_lt_btn_lottery_all_used);
                        startText.setVisibility(View.INVISIBLE);
                        leftTimesText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (lotteryInfo.getCurTotalCount() > 0) {
                        startText.setText(R.string.to_wd_lottery_start_1);
                        useTaskDraw = false;
                    } else {
                        startText.setText(R.string.to_wd_lottery_start_3);
                        useTaskDraw = true;
                        drawId = "9000000072";
                    }
                    isNormalDraw = false;
                }
                // The video is preloaded only for ad modes so it can be shown right away when the
                // button is pressed.
                if (useTaskDraw) {
                    startRewardTask();
                }
            }

            @Override
            public void onFailure3(int i, String s) {
            }
        });
    }

    /**
     * Loads the prize list and hands it to the turntable; a parse failure keeps any earlier list.
     */
    private void loadPrizeConfigs() {
        ServerApi.getPrizeConfig(config.getId(), new Callback2<String>() {
            @Override
            public void onSuccess2(int statusCode, String content) {
                if (isFinishing()) {
                    return;
                }
                LotteryPrizeConfigList prizeConfigList = LotteryPrizeConfigList.fromJson(content);
                if (prizeConfigList != null) {
                    prizeConfigs = prizeConfigList.prizeConfigs;
                    turnTable.setPrizeConfig(prizeConfigs);
                }
            }

            @Override
            public void onFailure3(int i, String s) {
            }
        });
    }

    /**
     * The ad source and unit depend on isNormalDraw at load time, but onShow reads the flag again
     * when the ad is shown, so a count reload in between changes what showing the ad does.
     */
    private void startRewardTask() {
        AdParams adParams = new AdParams.Builder()
                .setAdSource(isNormalDraw ? "318f600c142d" : "8051e5598a43")
                .setAdUnitId(isNormalDraw ? "普通抽奖" : "额外抽奖")
                .build();
        AdManager.getInstance().loadRewardVideoAd(this, adParams, new RewardVideoCallbackAdapter() {

            @Override
            public void onVideoStart(AdTraceInfo adTraceInfo) {

            }

            @Override
            public void onReward(AdTraceInfo adTraceInfo) {

            }

            @Override
            public void onClosed(AdTraceInfo adTraceInfo) {

            }

            @Override
            public void onPlayStart(AdTraceInfo adTraceInfo) {

            }

            @Override
            public void onPlayFailed(AdTraceInfo adTraceInfo, AdLoadError adError2) {

            }

            @Override
            public void onPlayClicked(AdTraceInfo adTraceInfo) {

            }

            // Stores the loaded ad for showRewardTask; the boolean argument is not used.
            @Override
            public void onStateChange(RewardVideoAd rewardVideoAd, AdTraceInfo adTraceInfo, boolean b) {
                rewardTask = rewardVideoAd;
            }

            // Acts when the ad starts showing rather than in onReward, either drawing with the
            // reward flag or granting a chance.
            @Override
            public void onShow(AdTraceInfo info) {
                if (isNormalDraw) {
                    //抽奖
                    draw(true);
                } else {
                    //增加抽奖次数
                    checkActivity();
                }

            }

            @Override
            public void onEventError(AdLoadError adError2, AdTraceInfo adTraceInfo) {

            }
        });
    }

    /**
     * Runs on the start button: checks the network, then either shows the ad or draws directly,
     * depending on the mode from loadLotteryInfo.
     */
    private void startDraw() {
        if (!MachineUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        // Presses while the wheel spins or before counts have loaded are dropped.
        if (turnTable.isAnimating() || lotteryInfo == null) {
            return;
        }
        if (useTaskDraw) {
            if (rewardTask != null) {
                showRewardTask();
            } else {
                ToastUtils.showToast("奖励未准备好，请稍后重试！");
            }
        } else {
            draw(false);
        }
        // Reports the event id chosen by the last count load for every press that passes the
        // guards above.
        if (!TextUtils.isEmpty(drawId)) {
            ServerApi.doDotAction(
                    "",
                    new EventParams.Builder()
                            .setEventId(drawId).build(),
                    null
            );
        }
    }

    public LotteryActivityConfig getConfig() {
        return config;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat click is still tracked but performs no action.
        if (DeviceInfo.isRapidCall()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Dispatches on the clicked view id; the address button only shows a toast.
        int id = v.getId();
        if (R.id.iv_rule == id) {
            showRule();
        } else if (R.id.btn_start == id) {
            startDraw();
        } else if (R.id.tv_fill_in_address == id) {
            ToastUtils.showToast("碎片未集齐!");
        } else if (R.id.iv_back == id || R.id.iv_close == id) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config there is no activity id for any request, hence the early finish.
        config = getIntent().getParcelableExtra(EXTRA_ACTIVITY_CONFIG);
        if (config == null) {
            // 尽快结束
            finish();
            return;
        }
        setContentView(R.layout.to_activity_lottery);

        // Offsets the back button and header image below the translucent status bar.
        StatusBarUtil.applyTranslucentMargin(this, 0, findViewById(R.id.iv_back));

        headPic = findViewById(R.id.iv_head_pic);
        StatusBarUtil.addStatusBarMargin(this, headPic);

        // A cached header bitmap is shown right away; otherwise the loader fetches it
        // asynchronously.
        ImageLoader imageLoader = new ImageLoader();
        Bitmap bitmap = ImageLoader.getBitmapFromCache(config.getHeaderPicUrl());
        if (bitmap != null) {
            headPic.setImageBitmap(bitmap);
        } else {
            imageLoader.displayImage(headPic, config.getHeaderPicUrl());
        }

        turnTable = findViewById(R.id.turntable_view);
        turnTable.setRotateListener(this);
        startText = findViewById(R.id.tv_start);
        startButton = findViewById(R.id.btn_start);
        leftTimesText = findViewById(R.id.tv_left_times);

        prizePic = findViewById(R.id.iv_prize_pic);
        new ImageLoader().displayImage(prizePic, config.getPrizePicUrl());

        progressText = findViewById(R.id.tv_prize_progress);
        TextView rightsTView = findViewById(R.id.tv_rights_reserved);
        // Falls back to the default rights text when the config has no footer text.
        if (TextUtils.isEmpty(config.getFooterExplainDesc())) {
            rightsTView.setText(R.string.to_wd_lottery_all_rights_reserved);
        } else {
            rightsTView.setText(config.getFooterExplainDesc());
        }

        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.tv_fill_in_address).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // The four loads run independently, and their responses may arrive in any order.
        loadWinnerCarousel();
        loadPrizeConfigs();
        loadLotteryInfo();
        loadProgress();

        // Reports that the lottery page was opened.
        ServerApi.doDotAction(
                "",
                new EventParams.Builder()
                        .setEventId("9000000068")
                        .build(),
                null
        );
    }

    /**
     * Shows the prize name with current and target progress; the target is cast to int before
     * formatting, while the current value is printed as returned.
     */
    public void loadProgress() {
        ServerApi.getDrawProgress(config.getId(), new Callback2<String>() {

            @Override
            public void onSuccess2(int statusCode, String content) {
                if (LotteryActivity.this.isFinishing()) {
                    return;
                }
                ProgressInfo progressInfo = ProgressInfo.fromJson(content);
                if (progressInfo == null) {
                    return;
                }
                int target = (int) progressInfo.getTargetProgressValue();
                Spanned html = Html.fromHtml(
                        getString(R.string.to_wd_lottery_reward_progress, config.getPrizeName(),
                                String.valueOf(progressInfo.getCurProgressValue()),
                                String.valueOf(target)));
                progressText.setText(html);
            }

            @Override
            public void onFailure3(int i, String s) {
            }
        });
    }

    /**
     * Opens this screen with the config as a parcelable extra; a null activity or config does
     * nothing.
     */
    public static void start(Activity activity, LotteryActivityConfig activityConfig) {
        if (activity == null || activityConfig == null) {
            return;
        }
        Intent intent = new Intent(activity, LotteryActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_CONFIG, activityConfig);
        activity.startActivity(intent);
    }

    /**
     * The server chooses the prize; its prizeConfigId is looked up in prizeConfigs and the wheel
     * spins to that index. With ids 11, 12, 13 and a response of 12, j is 1. With no match, a
     * missing field (optInt gives 0) or no list yet, the wheel does not spin.
     */
    private void draw(boolean byReward) {
        ServerApi.doDraw(config.getId(), byReward, new Callback2<String>() {

            @Override
            public void onSuccess2(int i, String s) {
                if (LotteryActivity.this.isFinishing()) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(s);
                    int prizeConfigId = object.optInt("prizeConfigId");
                    for (int j = 0; prizeConfigs != null && j < prizeConfigs.size(); j++) {
                        if (prizeConfigs.get(j).getId() == prizeConfigId) {
                            turnTable.rotateTo(j);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged and leaves the wheel still.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int i, String s) {
                // Shows the server's failure message as a toast.
                ToastUtils.showToast(s);
            }
        });
    }

    @Override
    public void onRotateStart() {
    }

    @Override
    public void onRotateUpdate(ValueAnimator animation) {
    }

    /**
     * After the spin, counts and progress are reloaded, and the dialog shows the prize at the
     * position the turntable reports.
     */
    @Override
    public void onRotateEnd(int position, String prizeName) {
        loadLotteryInfo();
        loadProgress();
        LotteryPrizeConfigBean prizeConfig = prizeConfigs.get(position);
        LotteryPrizeDialog.show(getSupportFragmentManager(), prizeConfig);
    }
}
