/*
 * Full-screen dialog telling the user that a withdrawal needs more check-in days. show packs the
 * required day count and an income string into fragment arguments. onViewCreated reads them back,
 * takes the current count from UserInfoManager and fills four texts, preferring non-empty strings
 * from the withdraw config over built-in resources. The action button dismisses and sends the
 * local "action_wd_exit" broadcast, while a click matched as ll_root only dismisses.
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

import app.activity.config.AdConfig;
import app.dialog.BaseDialogFragment;
import app.user.info.UserInfoManager;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

/**
 * 签到天数不足时的提现提示弹窗
 */
public class CheckInNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARG_NEED_CHECK_IN_DAY = "args_need_check_in_day";
    private static final String ARG_INCOME = "args_income";
    /**
     * Values travel in a Bundle rather than fields, so they survive re-creation of the fragment;
     * onViewCreated closes the dialog if they are absent.
     */
    public static void show(FragmentManager fragmentManager, int needCheckInDay, String income) {
        CheckInNotEnoughDialog checkInNotEnoughDialog = new CheckInNotEnoughDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_NEED_CHECK_IN_DAY, needCheckInDay);
        bundle.putString(ARG_INCOME, income);
        checkInNotEnoughDialog.setArguments(bundle);
        checkInNotEnoughDialog.show(fragmentManager);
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
    public void onClick(View view) {
        // Only this button sends the local "action_wd_exit" broadcast, for whatever receiver is
        // registered for it.
        if (view.getId() == R.id.btn_earn_more) {
            dismiss();
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));
        } else if (view.getId() == R.id.ll_root) {
            dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments there is nothing to show, so the dialog closes at once.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        int needCheckInDay = getArguments().getInt(ARG_NEED_CHECK_IN_DAY);
        String income = getArguments().getString(ARG_INCOME);
        // Its result is used as the number of days already checked in and fills the first slot of
        // the tip template.
        int days = UserInfoManager.getInstance().getStatus();
        String checkInNotEnoughTip = getString(R.string.to_wd_sorry_check_in_not_enough);
        String checkInTip = getString(R.string.to_wd_check_in_tips);
        String checkInFullTip = getString(R.string.to_wd_check_in_full_tips);
        String checkInTomorrowText = getString(R.string.to_wd_check_in_tomorrow);
        // Each config field replaces its default only when it is non-empty, so a config that sets
        // only some fields shows a mix of config and resource texts.
        if (AdConfig.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().signInNotEnoughTitle)) {
                checkInNotEnoughTip = AdConfig.getWithdrawConfig().signInNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().signInNotEnoughSubTitle)) {
                checkInTip = AdConfig.getWithdrawConfig().signInNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().signInNotEnoughText)) {
                checkInFullTip = AdConfig.getWithdrawConfig().signInNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().signInNotEnoughBtn)) {
                checkInTomorrowText = AdConfig.getWithdrawConfig().signInNotEnoughBtn;
            }
        }
        // The template, from config or resources, receives days done, days still needed and
        // income, in that order, so it must take an integer, an integer and a string or
        // String.format throws. Example: need 7, done 3 and income "5.00" give 3, 4 and "5.00".
        String tips = String.format(checkInFullTip, days, needCheckInDay - days, income);
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(checkInNotEnoughTip);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(checkInTip);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(tips);
        TextView earnMoreTv = (TextView) view.findViewById(R.id.btn_earn_more);
        earnMoreTv.setText(checkInTomorrowText);
        earnMoreTv.setOnClickListener(this);
        // The content panel also gets the listener, so taps on it are consumed there and match no
        // branch in onClick; they do not reach the root or close the dialog.
        view.setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);

    }



}
