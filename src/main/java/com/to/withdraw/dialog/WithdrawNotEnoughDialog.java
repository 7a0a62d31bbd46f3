/*
 * Shows a full-width, screen-height dialog with four texts (title, subtitle, body, button) and
 * closes it when the user taps. Each text comes from the remote withdraw config when that field is
 * non-empty and from a string resource otherwise. showDialog creates and shows a new instance, and
 * onViewCreated fills the texts and wires the click listeners. In onClick, the button closes the
 * dialog and sends the local broadcast "action_wd_exit", while a tap whose view id is ll_root only
 * closes it.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

import app.activity.config.AdConfig;
import app.dialog.BaseDialogFragment;

/**
 * 现金红包 活跃度不足弹框
 */
public class WithdrawNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Each call builds a fresh fragment, so no field state carries over from an earlier showing.
     */
    public static void showDialog(FragmentManager fm) {
        new WithdrawNotEnoughDialog().show(fm);
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        // A fixed pixel height read from ScreenUtils, not MATCH_PARENT, so the window is as tall
        // as ScreenUtils measured the screen.
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_not_enough;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The button both closes the dialog and sends "action_wd_exit" through
        // LocalBroadcastManager, so only receivers registered inside this app process get it.
        if (id == R.id.btn_earn_more) {
            dismiss();
            Intent intent = new Intent("action_wd_exit");
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
        } else if (id == R.id.ll_root) {
            dismiss();
        }
        // Tracking runs for every click, including views that match neither branch, such as
        // rl_content.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String tittle = getString(R.string.to_wd_sorry_active_not_enough);
        String tips = getString(R.string.to_wd_game_tips);
        String fullTips = getString(R.string.to_wd_active_full_tips);
        String btnText = getString(R.string.to_wd_continue_game);
        // Each config field replaces its default only when non-empty, so a null or "" value keeps
        // the resource string; with no config at all, all four defaults stay.
        if (AdConfig.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().activeNotEnoughTitle)) {
                tittle = AdConfig.getWithdrawConfig().activeNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().activeNotEnoughSubTitle)) {
                tips = AdConfig.getWithdrawConfig().activeNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().activeNotEnoughText)) {
                fullTips = AdConfig.getWithdrawConfig().activeNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().activeNotEnoughBtn)) {
                btnText = AdConfig.getWithdrawConfig().activeNotEnoughBtn;
            }
        }
        TextView tv = view.findViewById(R.id.tv_not_enough);
        tv.setText(tittle);
        tv = view.findViewById(R.id.tv_tips_title);
        tv.setText(tips);
        tv = view.findViewById(R.id.tv_tips);
        tv.setText(fullTips);
        TextView btn = view.findViewById(R.id.btn_earn_more);
        btn.setText(btnText);
        btn.setOnClickListener(this);
        // The root and rl_content share one listener; rl_content matches no branch in onClick, so
        // taps on the content panel are consumed there instead of reaching the root.
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
    }
}
