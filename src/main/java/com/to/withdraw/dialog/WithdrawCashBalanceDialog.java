/*
 * Plain dialog, not a fragment, that shows the user's cash balance, the amount still missing to
 * 100 and a carousel of tip texts. onCreate fills the views, starts the carousel and reports a
 * display event. onClick dismisses on the root, reports an event and dismisses on the close icon,
 * shows a toast and reports an event on the withdraw button, and opens the withdraw page through
 * WithdrawManager from the wallet link. Events go through ServerApi with no callback.
 */
package com.to.withdraw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.activity.config.AdConfig;
import app.dialog.BaseDialog;
import app.user.info.UserInfoManager;
import app.withdraw.data.WithdrawManager;

import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;
import com.to.withdraw.widget.CarouselView;

import withdraw.screencapture.TextItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 提现余额弹窗
 */
public class WithdrawCashBalanceDialog extends BaseDialog implements View.OnClickListener {
    public WithdrawCashBalanceDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Takes no arguments; all data is read when onCreate builds the views.
     */
    public static void showDialog(Activity activity) {
        WithdrawCashBalanceDialog dialog = new WithdrawCashBalanceDialog(activity);
        dialog.show();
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
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_cash_balance;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_root) {
            dismiss();
        } else if (view.getId() == R.id.btn_wd_now) {
            ToastUtils.show(R.string.to_wd_cash_reach_100);
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000025")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else if (view.getId() == R.id.iv_close) {
            dismiss();
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000026")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else if (view.getId() == R.id.tv_go_wallet) {
            // Opens the withdraw page with the shared static callback before dismissing, while the
            // host activity is still at hand.
            WithdrawManager.getInstance().showWithdrawPageDefault(getActivity(), WithdrawManager.withdrawCallback);
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView balanceTv = (TextView) findViewById(R.id.tv_balance);
        // getRate is treated as the balance and shown with two decimals in Locale.US, so the
        // decimal separator is always a dot.
        float balance = UserInfoManager.getInstance().getRate();
        balanceTv.setText(getContext().getString(R.string.to_wd_balance, String.format(Locale.US, "%.2f", balance)));
        TextView earnMoreTv = (TextView) findViewById(R.id.tv_earn_more_available);
        // Example: a balance of 37.5 shows 62.50 still needed. At 100 or more the line is made
        // INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (balance < 100) {
            earnMoreTv.setText(getContext().getString(R.string.to_wd_earn_more_available, String.format(Locale.US, "%.2f", (100 - balance))));
        } else {
            earnMoreTv.setVisibility(View.INVISIBLE);
        }
        CarouselView carouselView = (CarouselView) findViewById(R.id.carousel_view);
        List<String> tips;
        // The config string is split on a literal "|", escaped because split takes a regex, so
        // "a|b|c" gives three tips. A missing or empty config falls back to three resource
        // strings.
        if (AdConfig.getWithdrawConfig() != null && !TextUtils.isEmpty(AdConfig.getWithdrawConfig().cashRewardCarouselText)) {
            tips = Arrays.asList(AdConfig.getWithdrawConfig().cashRewardCarouselText.split("\\|"));
        } else {
            tips = new ArrayList<>();
            tips.add(getContext().getString(R.string.to_wd_tips_1));
            tips.add(getContext().getString(R.string.to_wd_tips_2));
            tips.add(getContext().getString(R.string.to_wd_tips_3));
        }
        TextItemAdapter textItemAdapter = new TextItemAdapter(tips);
        carouselView.setAdapter(textItemAdapter);
        carouselView.startFlipping();
        findViewById(R.id.rl_root).setOnClickListener(this);
        // The background image gets the listener but has no branch in onClick, so taps on it are
        // consumed without closing the dialog.
        findViewById(R.id.iv_bg).setOnClickListener(this);
        findViewById(R.id.btn_wd_now).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_go_wallet).setOnClickListener(this);

        EventParams eventParams = new EventParams.Builder()
                .setEventId("1000000020")
                .build();
        // Runs on every onCreate, so the display event is reported each time the dialog is built.
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
    }

}
