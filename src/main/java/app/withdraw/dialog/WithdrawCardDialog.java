/*
 * Shows a full-screen red-packet card dialog whose open button claims a reward from the server,
 * optionally behind a rewarded video ad. When withdrawing is enabled at creation, an ad is loaded;
 * tapping open shows it, and the ad's play-start or reward callback sends the claim request, while
 * its onShow callback surfaces any stored error and preloads the next ad. When withdrawing is
 * disabled, tapping open requests the claim directly. Private boolean flags coordinate these
 * asynchronous paths, and ad and request events are forwarded to the static cardListener in
 * app.withdraw.WithdrawManager, which the dismiss paths clear.
 */
package app.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceInfo;
import com.to.base.common.ImageLoader;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefs;
import com.to.base.common.ToastUtils;
import com.to.base.common.ViewUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.RedPacketConfig;
import com.to.base.network2.ServerApi;
import com.to.base.network2.UserInfo;
import com.to.tosdk.R;

import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.reward.callback.RewardVideoAd;
import ads.reward.callback.RewardVideoCallbackAdapter;
import app.activity.ActivityStackManager;
import app.dialog.BaseDialog;
import app.user.info.UserInfoManager;
import withdraw.manager.WithdrawManager;

public class WithdrawCardDialog extends BaseDialog implements View.OnClickListener {
    private ImageView cardImage;
    private TextView resultText;
    private TextView availableText;
    private ImageView openImage;
    private TextView continueButton;
    private RewardVideoAd cashTask;

    /**
     * Holds a server failure message when the ad flow is active, so onShow can toast it instead of
     * onFailure3.
     */
    private String errorMessage;

    /**
     * Set once the ad has been shown from retryOrRequest; afterwards a tap can only retry a
     * request that failed for lack of network.
     */
    private boolean fetchStarted;
    /**
     * True when the last requestReward call found no network; cleared when a request is actually
     * sent.
     */
    private boolean networkError;
    /**
     * Set only by onStateChange, together with cashTask.
     */
    private boolean taskReady;
    /**
     * Set by both request outcomes before clearCallback runs.
     */
    private boolean resultReceived;
    /**
     * Set in onShow; with resultReceived it decides when the shared cash reward callback is
     * released.
     */
    private boolean rewardAdDone;
    /**
     * Never reset in this class, so at most one request goes out per dialog.
     */
    private boolean requestInFlight;
    private boolean featureEnabled;

    public WithdrawCardDialog(@NonNull Context context) {
        super(context);
    }

    public static void showDialog(Activity context) {
        new WithdrawCardDialog(context).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw2_card;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On the back key's down event the static cardListener is told to reset and then dropped,
        // so later ad or request events from this dialog reach no listener; returning false leaves
        // the default back handling to run.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onReset();
                            app.withdraw.WithdrawManager.cardListener = null;
                        }
                    }
                    return false;
                }
                return false; //默认返回 false
            }
        });
        // Read once; for the dialog's lifetime it decides whether the open button goes through an
        // ad or straight to the server, and where failure messages are shown.
        featureEnabled = WithdrawManager.canWithdraw();
        if (featureEnabled) {
            // Until onStateChange reports the loaded ad, taskReady stays false and a tap shows the
            // not-ready toast.
            startRewardTask();
        }
        cardImage = findViewById(R.id.iv_card);
        resultText = findViewById(R.id.tv_card_result);
        availableText = findViewById(R.id.tv_wd_available);
        openImage = findViewById(R.id.iv_open);
        openImage.setOnClickListener(this);
        ViewUtils.startPulseAnimation(openImage);
        continueButton = findViewById(R.id.btn_continue_earn);
        continueButton.setOnClickListener(this);
        ImageView appIcon = findViewById(R.id.iv_app_icon);
        Drawable iconDrawable = DeviceInfo.getAppIcon(getContext());
        // Only bitmap icons are cropped, with a 12 dp corner radius converted to pixels; any other
        // drawable is shown unchanged.
        if (iconDrawable instanceof BitmapDrawable) {
            appIcon.setImageBitmap(ImageLoader.toRoundedCorners(
                    ((BitmapDrawable)iconDrawable).getBitmap(), ScreenUtils.dpToPxRounded(12.0F)));
        } else {
            appIcon.setImageDrawable(iconDrawable);
        }
        ((TextView)findViewById(R.id.tv_app_name)).setText(getContext().getString(
                R.string.to_wd2_card_reward_tips, DeviceInfo.getAppName(getContext())));

        ((TextView)findViewById(R.id.tv_card_balance)).setText(getContext().getString(
                R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getAmount())));
        ((TextView)findViewById(R.id.tv_red_packet_balance)).setText(getContext().getString(
                R.string.to_wd_x_rmb, String.valueOf(
                        UserInfoManager.getInstance().getAmountYuan())));
        // iv_bg gets this listener too but matches no branch in onClick, so taps on it are only
        // tracked.
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.rl_root).setOnClickListener(this);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the pulse animation started in onCreate once the dialog leaves the window.
        if (openImage != null) {
            openImage.clearAnimation();
        }
    }

    /**
     * 请求领取接口
     */
    private void requestReward() {
        // Absorbs the second call when both onPlayStart and onReward fire for the same ad.
        if (requestInFlight)
            return;

        // With no network only the flag is recorded: onShow then shows the network toast, and
        // retryOrRequest can try again because requestInFlight stays false.
        if (!MachineUtils.isNetworkAvailable(ActivityStackManager.getApplication())) {
            networkError = true;
            return;
        }

        requestInFlight = true;
        networkError = false;
        ServerApi.doCostAward(UserInfoManager.getInstance().getToken(), new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                // A response that does not parse skips the state and UI updates but still marks
                // the result as received and sends the refresh broadcast.
                UserInfo info = UserInfo.fromJson(response);
                if (info != null) {
                    UserInfoManager.getInstance().updateUserInfo(info);
                    // The packet amount from the response, parsed to a float, becomes onUpdate's
                    // second argument beside the new total amount.
                    float oldVal = DeviceInfo.parseFloatSafe(info.getCurrentRedPacket());
                    RedPacketConfig config = WithdrawManager.withdrawConfig;
                    if (config != null) {
                        config.setCurrentRedPacketSeq(info.getCurrentRedPacketSeq());
                    }
                    // Records the claim time in milliseconds in the withdraw preferences.
                    SharedPrefs.getInstance("sp_name_withdraw")
                            .putLong("sp_key_last_red_packet_time",
                            System.currentTimeMillis());
                    // UI changes run only while an activity is available: the open button and hint
                    // hide, the card switches to its opened image, and the amount text and
                    // continue button appear.
                    if (getActivity() != null) {
                        openImage.clearAnimation();
                        openImage.setVisibility(View.INVISIBLE);
                        availableText.setVisibility(View.INVISIBLE);
                        cardImage.setImageResource(
                                R.drawable.to_img_wd2_hongbao_popup_card_opened);
                        resultText.setText(getActivity().getString(R.string.to_wd2_x_rmb_card,
                                info.getCurrentRedPacket()));
                        resultText.setVisibility(View.VISIBLE);
                        continueButton.setVisibility(View.VISIBLE);
                    }
                    if (app.withdraw.WithdrawManager.cardListener != null) {
                        app.withdraw.WithdrawManager.cardListener.onUpdate((float) UserInfoManager.getInstance().getAmount(), oldVal);
                    }
                }
                // Must be set before clearCallback, which checks it.
                resultReceived = true;
                clearCallback();
                LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).sendBroadcast(new Intent("action_refresh_user_ino"));
            }

            @Override
            public void onFailure3(int code, String message) {
                // Without the ad flow the message is toasted now; with it, the message waits for
                // onShow.
                if (!featureEnabled) {
                    ToastUtils.showToast(message);
                } else {
                    errorMessage = message;
                }
                if (app.withdraw.WithdrawManager.cardListener != null) {
                    app.withdraw.WithdrawManager.cardListener.onFailed(message);
                }
                resultReceived = true;
                clearCallback();
                // The dialog closes on every failure, whichever path sent the request.
                dismiss();
            }
        });
    }

    private void retryOrRequest() {
        // The ad was already shown but the claim hit no network; a fresh connectivity check either
        // toasts again or resends the request. fetchStarted is then true, so the block below is
        // skipped and the ad is not shown twice.
        if (fetchStarted && networkError) {
            boolean retry = MachineUtils.isNetworkAvailable(ActivityStackManager.getApplication());
            if (!retry) {
                ToastUtils.showToastRes(R.string.to_wd_network_error);
                return;
            }
            requestReward();
        }
        // First tap after the ad is ready; fetchStarted ensures this path shows the ad at most
        // once.
        if (taskReady && cashTask != null && !fetchStarted) {
            fetchStarted = true;
            cashTask.show(getActivity());
        }
    }

    private void clearCallback() {
        // Example: with featureEnabled true, a success arriving before onShow leaves the callback
        // set because rewardAdDone is false; the later onShow call finds both flags true and
        // clears it. With featureEnabled false, the result alone is enough.
        if (resultReceived && (rewardAdDone || !featureEnabled)) {
            Logger.debug("CashReward", "set ToCashRewardCallback null");
            app.withdraw.data.WithdrawManager.cashRewardCallback = null;
        }
    }

    private void onOpenClick() {
        // The interval check comes first on every path; when it returns false nothing else
        // happens.
        if (!WithdrawManager.checkRedPacketInterval(getActivity())) {
            return;
        }
        if (!featureEnabled) {
            requestReward();
            return;
        }
        // Ad loaded: show it or retry the claim; the claim itself is then sent from the ad
        // callbacks or the retry branch.
        if (taskReady) {
            retryOrRequest();
            return;
        }
        ToastUtils.showToastRes(R.string.to_wd_ad_not_ready);
    }

    private void startRewardTask() {
        // Built once and reused in onShow to preload the next ad.
        final AdParams adParams =
                new AdParams.Builder().setAdSource("b0643b954602").setAdUnitId(
                        "\u7ea2\u5305\u6fc0\u52b1").build();
        AdManager.getInstance().loadRewardVideoAd(getActivity(), adParams,
                new RewardVideoCallbackAdapter() {
                    @Override
                    public void onClosed(AdTraceInfo adTraceInfo) {
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onLoadEnd(adTraceInfo);
                        }
                    }

                    @Override
                    public void onPlayFailed(AdTraceInfo adTraceInfo, AdLoadError error) {
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onConfirm(adTraceInfo, error);
                        }
                    }

                    @Override
                    public void onPlayStart(AdTraceInfo adTraceInfo) {
                        // The claim is sent as soon as playback begins; onReward calls
                        // requestReward again, which does nothing once a request is out.
                        requestReward();
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onLoadProgress(adTraceInfo);
                        }
                    }

                    @Override
                    public void onPlayClicked(AdTraceInfo adTraceInfo) {
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onLoadComplete(adTraceInfo);
                        }
                    }

                    @Override
                    public void onExtraEvent(AdTraceInfo adTraceInfo) {
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onLoadRetry(adTraceInfo);
                        }
                    }

                    @Override
                    public void onEventError(AdLoadError error, AdTraceInfo adTraceInfo) {
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onDetach(error, adTraceInfo);
                        }
                    }

                    @Override
                    public void onStateChange(RewardVideoAd state, AdTraceInfo adTraceInfo,
                            boolean stateChanged) {
                        // The only place the ad becomes ready and the object that retryOrRequest
                        // later shows is stored.
                        taskReady = true;
                        cashTask = state;
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onBindView(state, adTraceInfo,
                                    stateChanged);
                        }
                    }

                    @Override
                    public void onReward(AdTraceInfo adTraceInfo) {
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onLoadCancel(adTraceInfo);
                        }
                        requestReward();
                    }

                    @Override
                    public void onShow(AdTraceInfo adTraceInfo) {
                        // Marks the ad flow done for clearCallback and reports a stored error as a
                        // toast, a missing network taking precedence over a server message.
                        rewardAdDone = true;
                        if (app.withdraw.WithdrawManager.cardListener != null) {
                            app.withdraw.WithdrawManager.cardListener.onPreview(adTraceInfo);
                        }
                        if (networkError) {
                            ToastUtils.showToastRes(R.string.to_wd_network_error);
                        } else if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showToast(errorMessage);
                        }
                        clearCallback();
                        // Preloads the next ad with the same parameters after this one has shown.
                        AdManager.getInstance().preloadRewardVideoAd(getActivity(), adParams);
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Root, continue and close taps all dismiss and drop the listener, the same reset the back
        // key performs.
        if (R.id.rl_root == view.getId() || R.id.btn_continue_earn == view.getId() || R.id.iv_close
                == view.getId()) {
            dismiss();
            if (app.withdraw.WithdrawManager.cardListener != null) {
                app.withdraw.WithdrawManager.cardListener.onReset();
                app.withdraw.WithdrawManager.cardListener = null;
            }
        } else if (R.id.iv_open == view.getId()) {
            onOpenClick();
        }
        // Tracking runs for every click, including taps on iv_bg, which no branch above handles.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
