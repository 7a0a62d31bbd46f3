/*
 * Full-screen popup telling the user their level is too low to withdraw. Its four texts start from
 * string resources, and each is replaced by the matching field of the AdConfig withdraw config
 * when that field is non-empty. Showing the popup reports one dot event through ServerApi. Tapping
 * the earn-more button reports a second event, closes the dialog and sends a local broadcast with
 * action action_wd_exit. Tapping the root only closes it.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;

import app.activity.config.AdConfig;
import app.dialog.BaseDialogFragment;
import app.user.info.UserInfoManager;

public class NotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Builds a fresh instance on each call; it needs no arguments because all of its text comes
     * from resources and AdConfig.
     */
    public static void showDialog(FragmentManager fm) {
        new NotEnoughDialog().show(fm);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_not_enough;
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
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Order is report, dismiss, then broadcast; the null callback means the outcome of the
        // report is not handled here.
        if (v.getId() == R.id.btn_earn_more) {
            EventParams params = new EventParams.Builder().setEventId("1000000042").build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
            dismiss();
            // The local broadcast stays inside this app process; whichever receivers are
            // registered for this action decide what exiting means.
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (v.getId() == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults come first and overrides second, so a null or empty config field keeps the
        // resource text. For example, a config with only levelNotEnoughBtn set changes just the
        // button label.
        String notEnoughTextStr = getString(R.string.to_wd_sorry_level_not_enough);
        String tipsTitleStr = getString(R.string.to_wd_game_tips);
        String tipsStr = getString(R.string.to_wd_level_full_tips);
        String btnStr = getString(R.string.to_wd_continue_game);
        if (AdConfig.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().levelNotEnoughTitle)) {
                notEnoughTextStr = AdConfig.getWithdrawConfig().levelNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().levelNotEnoughSubTitle)) {
                tipsTitleStr = AdConfig.getWithdrawConfig().levelNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().levelNotEnoughText)) {
                tipsStr = AdConfig.getWithdrawConfig().levelNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().levelNotEnoughBtn)) {
                btnStr = AdConfig.getWithdrawConfig().levelNotEnoughBtn;
            }
        }

        TextView notEnoughText = view.findViewById(R.id.tv_not_enough);
        notEnoughText.setText(notEnoughTextStr);
        TextView tipsTitle = view.findViewById(R.id.tv_tips_title);
        tipsTitle.setText(tipsTitleStr);
        TextView tipsContentText = view.findViewById(R.id.tv_tips);
        tipsContentText.setText(tipsStr);
        TextView earnMoreText = view.findViewById(R.id.btn_earn_more);
        earnMoreText.setText(btnStr);

        // The root listener catches taps outside the content. Giving rl_content its own listener
        // makes it consume its taps, so they never reach the root and close the dialog.
        earnMoreText.setOnClickListener(this);
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);

        // Exposure event, sent each time the view is created, using the user token from
        // UserInfoManager.
        EventParams params = new EventParams.Builder().setEventId("1000000041").build();
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), params, null);
    }
}
