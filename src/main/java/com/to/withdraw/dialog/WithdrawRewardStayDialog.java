/*
 * Shows a full-screen dialog with a dim of 0.8 that offers the user a choice to continue or give
 * up. It shows the progress still missing, a native ad, and yes/no buttons that call back to a
 * RewardStayListener. onCreate wires the clicks, fills the subtitle from UserInfoManager's rate
 * and starts loadAd. In loadAd, the listener puts the rendered ad view into fl_ad_container, shows
 * the bound ad, and moves the content panel to the vertical center when the ad closes or fails.
 * When the window detaches, the shown ad is destroyed and the same ad slot is preloaded again.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.nativead.NativeAd;
import ads.nativead.NativeAdListener;
import app.dialog.BaseDialog;
import app.user.info.UserInfoManager;

import java.util.Locale;

/**
 * 信息流红包 现金红包领取 挽留弹框
 */
public class WithdrawRewardStayDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Receives the yes/no choice; each branch checks it for null, so a null listener only closes
     * this dialog.
     */
    private RewardStayListener listener;
    private NativeAd adHandle;
    private ViewGroup adContainer;

    public WithdrawRewardStayDialog(@NonNull Context context, RewardStayListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected float getDimAmount() {
        return 0.8f;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_stay;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the root closes only this dialog and calls no listener method, so the dialog
        // underneath stays as it was.
        if (R.id.rl_root == id) {
            dismiss();
        } else if (R.id.btn_no == id) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (R.id.btn_yes == id) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adContainer = findViewById(R.id.fl_ad_container);
        findViewById(R.id.rl_root).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        TextView tvSub = findViewById(R.id.tv_subtitle);
        // 进度未满 100% 时显示剩余百分比
        float rate = UserInfoManager.getInstance().getRate();
        // The subtitle is filled only below 100; at 100 or above the layout's own text stays.
        // Example: rate 72.5 gives 27.5, formatted as "27.50"; Locale.US keeps the decimal point a
        // dot.
        if (rate < 100) {
            float subNum = 100 - rate;
            String content = String.format(Locale.US, "%.2f", subNum);
            tvSub.setText(Html.fromHtml(getContext().getString(R.string.to_wd_save_subtitle, content)));
        }
        loadAd();
    }

    private void loadAd() {
        AdParams params = new AdParams.Builder()
                .setAdSource("49c8442579df")
                .setAdUnitId("\u4fe1\u606f\u6d41-\u73b0\u91d1\u7ea2\u5305-\u633d\u7559")
                .setAdType(3)
                .build();
        AdManager.getInstance().loadNativeAd(getActivity(), params, new NativeAdListener() {
            @Override
            public void onAdRendered(View view) {
                // The ad view fills the container's width and takes its own height.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainer.addView(view, layoutParams);
            }

            @Override
            public void onAdBound(NativeAd ad, AdTraceInfo tag, boolean userInserted) {
                // Kept so onDetachedFromWindow can destroy it, and shown at once on binding.
                adHandle = ad;
                ad.show(getActivity());
            }

            @Override
            public void onAdClosed() {
                // With no ad, the content no longer needs room above it: the bottom margin is
                // dropped, the ABOVE rule is removed with anchor 0, and the panel is centered
                // vertically.
                View contentView = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentView.setLayoutParams(layoutParams);
                // Preloads the same slot again after the ad is closed; onAdError does the same
                // re-layout without a preload.
                AdManager.getInstance().preloadNativeAd(getActivity(), params);
            }

            @Override
            public void onAdError(AdLoadError error) {
                View contentView = findViewById(R.id.rl_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentView.setLayoutParams(layoutParams);
            }

            @Override
            public void onAdClicked(View ad) {

            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adHandle != null) {
            // Null when no ad was ever bound, such as after onAdError.
            adHandle.onDestroy();
        }
        // Unlike loadAd, these params set no ad type; only source and unit id are used for the
        // preload.
        AdParams params = new AdParams.Builder()
                .setAdSource("49c8442579df")
                .setAdUnitId("\u4fe1\u606f\u6d41-\u73b0\u91d1\u7ea2\u5305-\u633d\u7559")
                .build();
        // 释放广告资源
        AdManager.getInstance().preloadNativeAd(getActivity(), params);
    }

    public static void showDialog(Activity activity, RewardStayListener listener) {
        new WithdrawRewardStayDialog(activity, listener).show();
    }

    /**
     * Implemented by WithdrawRewardReceiveDialog: onConfirm replays its receive click and onCancel
     * closes it and releases the shared callback.
     */
    public interface RewardStayListener {
        void onConfirm();

        void onCancel();
    }
}
