/*
 * Shows the outcome of a cash reward: the amount added, the current balance, how much remains up
 * to 100, a flipping carousel of tips and a native ad. showRewardResult sets amount and newUser
 * before show, and onCreate reads them; newUser picks which event id is logged when shown and when
 * the earn-more button is tapped. The ad is requested in onCreate, its object kept in feedAd so
 * onDetachedFromWindow can destroy it, and when the ad closes the content is re-centered and
 * another ad is preloaded with the same parameters.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.to.base.common.ViewUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;
import app.ad.AdLoadError;
import app.ad.AdManager;
import app.ad.AdParams;
import app.ad.AdTraceInfo;
import ads.nativead.NativeAd;
import ads.nativead.NativeAdListener;
import app.activity.config.AdConfig;
import app.dialog.BaseDialog;
import app.user.info.UserInfoManager;
import withdraw.screencapture.TextItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Plain dialog driven by the static showRewardResult; both the earn-more and close buttons only
 * dismiss after any logging.
 */
public class RewardResultDialog extends BaseDialog implements View.OnClickListener {

    private float amount;
    private boolean newUser;
    private View btnEarnMore;
    private ViewGroup adContainer;
    private NativeAd feedAd;

    public RewardResultDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_result;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            // newUser chooses between the two earn-more event ids, matching the show event picked
            // in onCreate.
            String eventId = newUser ? "1000000029"
                    : "1000000030";
            EventParams eventParams = new EventParams.Builder()
                    .setEventId(eventId)
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
            dismiss();
        } else if (id == R.id.close_iv) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvIncreaseCash = findViewById(R.id.tv_increase_cash);
        // Locale.US keeps '.' as the decimal mark, so 1.5 shows as "1.50" on every device.
        tvIncreaseCash.setText(getContext().getString(R.string.to_wd_plus_x_rmb, String.format(Locale.US, "%.2f", this.amount)));
        TextView tvBalance = findViewById(R.id.tv_balance);
        tvBalance.setText(getContext().getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", UserInfoManager.getInstance().getRate())));
        TextView tvEarnMoreAvailable = findViewById(R.id.tv_earn_more_available);
        float rate = UserInfoManager.getInstance().getRate();
        // Shows what is left up to 100, e.g. a rate of 37.5 gives "62.50"; at 100 or more the line
        // is hidden but keeps its space.
        if (rate < 100) {
            tvEarnMoreAvailable.setText(getContext().getString(R.string.to_wd_earn_more_available, String.format(Locale.US, "%.2f", 100 - rate)));
        } else {
            tvEarnMoreAvailable.setVisibility(View.INVISIBLE);
        }
        CarouselView carouselView = findViewById(R.id.carousel_view);
        List<String> tipsList;
        // Server-supplied carousel text is split on '|', escaped because split takes a regex, so
        // "a|b|c" gives three tips; without it three built-in tips are used.
        if (AdConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfig.getWithdrawConfig().cashRewardCarouselText)) {
            String userLevel = AdConfig.getWithdrawConfig().cashRewardCarouselText;
            // Arrays.asList gives a fixed-size list backed by the split array.
            tipsList = Arrays.asList(userLevel.split("\\|"));
        } else {
            tipsList = new ArrayList<>();
            tipsList.add(getContext().getString(R.string.to_wd_tips_1));
            tipsList.add(getContext().getString(R.string.to_wd_tips_2));
            tipsList.add(getContext().getString(R.string.to_wd_tips_3));
        }
        carouselView.setAdapter(new TextItemAdapter(tipsList));
        carouselView.startFlipping();
        findViewById(R.id.close_iv).setOnClickListener(this);
        btnEarnMore = findViewById(R.id.btn_earn_more);
        btnEarnMore.setOnClickListener(this);
        ViewUtils.startPulseAnimation(btnEarnMore);
        // iv_bg matches no branch in onClick, so a tap there is taken by the listener but does
        // nothing.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        adContainer = findViewById(R.id.fl_ad_container);
        loadAd();
        String showEventId = newUser ? "1000000027" : "1000000028";
        EventParams eventParams = new EventParams.Builder()
                .setEventId(showEventId)
                .build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (btnEarnMore != null) {
            btnEarnMore.clearAnimation();
        }
        // feedAd is only set once onAdBound runs, so a dialog closed before that has nothing to
        // destroy.
        if (feedAd != null) {
            feedAd.onDestroy();
        }
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public static void showRewardResult(Activity context, float amount, boolean newUser) {
        RewardResultDialog dialog = new RewardResultDialog(context);
        dialog.setAmount(amount);
        dialog.setNewUser(newUser);
        dialog.show();
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    private void loadAd() {
        // Native ad of type 4 with fixed source and unit strings; the same adParams object is
        // reused for the preload after the ad closes.
        AdParams adParams = new AdParams.Builder()
                .setAdSource("49c8442579df")
                .setAdUnitId("\u4fe1\u606f\u6d41-\u73b0\u91d1\u7ea2\u5305-\u7ed3\u679c")
                .setAdType(4)
                .build();
        AdManager.getInstance()
                .loadNativeAd(getActivity(), adParams, new NativeAdListener() {
                    @Override
                    public void onAdRendered(View adView) {
                        // Full width, height wrapped to the ad's own content.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        adContainer.addView(adView, layoutParams);
                    }

                    @Override
                    public void onAdBound(NativeAd nativeAd, AdTraceInfo adTraceInfo, boolean isCache) {
                        // Kept so onDetachedFromWindow can destroy the ad with the dialog.
                        RewardResultDialog.this.feedAd = nativeAd;
                        nativeAd.show(getActivity());
                    }

                    @Override
                    public void onAdClosed() {
                        View rlContent = findViewById(R.id.rl_content);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                        // With the ad gone, the bottom margin and the ABOVE anchor (0 clears it)
                        // are removed and the content centered, so it no longer sits above an
                        // empty container.
                        layoutParams.bottomMargin = 0;
                        layoutParams.addRule(RelativeLayout.ABOVE, 0);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        rlContent.setLayoutParams(layoutParams);
                        // Preloading readies the next ad request with the same parameters.
                        AdManager.getInstance().preloadNativeAd(getActivity(), adParams);
                    }

                    @Override
                    public void onAdClicked(View adView) {
                    }

                    @Override
                    public void onAdError(AdLoadError adError) {
                    }
                });
    }
}
