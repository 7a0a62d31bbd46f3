/*
 * Small input dialog that credits a typed number of coins to the user through WithdrawManager, and
 * refuses whenever ServerApi reports the production environment. The input field takes focus with
 * the soft keyboard forced visible. It accepts whole numbers only when the coin rate is 10000.
 * Once the new total comes back, the host activity's WithdrawHeadFragment and WithdrawFragment
 * instances are told to refresh, a toast shows the total and the dialog closes.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ToastUtils;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;

import java.util.List;

import app.dialog.BaseDialogFragment;
import app.withdraw.data.TextAmountCallback;
import app.withdraw.data.WithdrawManager;
import app.withdraw.ui.WithdrawHeadFragment;
import app.sdk.withdraw.ui.main.fragment.WithdrawFragment;

public class RewardCoinsDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Assigned in onViewCreated and read by submitWithdraw, so it is only usable after the view
     * exists.
     */
    private EditText coinInput;

    public static void showDialog(FragmentManager fm) {
        new RewardCoinsDialog().show(fm);
    }

    private void submitWithdraw() {
        String text = coinInput.getText().toString();

        // Unparsable text, such as an empty field, leaves coins at 0. It then gets the same
        // invalid-input toast as zero or negative amounts.
        float coins = 0;
        try {
            coins = Float.parseFloat(text);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (coins <= 0) {
            ToastUtils.showToast("输入金币不合法");
        } else {
            // The environment check runs after validation, so invalid input in production still
            // gets the validation toast first.
            if (ServerApi.isProductionEnv()) {
                ToastUtils.showToast("正式环境不允许调用!");
                return;
            }
            // onAmount carries the new total and closes the dialog. onSuccess only shows the
            // message and leaves the dialog open for another try.
            WithdrawManager.getInstance().getCoinsReward(coins, new TextAmountCallback() {
                @Override
                public void onAmount(float totalAmount) {
                    // getActivity() is null once the dialog is detached; the refresh is then
                    // skipped, but the toast and dismiss still run.
                    if (getActivity() != null) {
                        // Only fragments held directly by the activity's support fragment manager
                        // are checked; every instance of either type found there is refreshed.
                        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof WithdrawHeadFragment) {
                                ((WithdrawHeadFragment) fragment).refreshCoins();
                            }
                            if (fragment instanceof WithdrawFragment) {
                                ((WithdrawFragment) fragment).onStateChanged();
                            }
                        }
                    }
                    ToastUtils.showToast("当前金币：" + totalAmount);
                    dismiss();
                }

                @Override
                public void onSuccess(String msg) {
                    ToastUtils.showToast(msg);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_reward_coins;
    }

    @Override
    protected int getWidth() {
        // Unlike the full-screen dialogs, this one sizes the window to its content in both
        // directions.
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_reward_coins) {
            submitWithdraw();
        } else if (v.getId() == R.id.ll_root) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);

        view.findViewById(R.id.btn_reward_coins).setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        coinInput = view.findViewById(R.id.et_reward_coins);
        coinInput.setFocusable(true);
        coinInput.setFocusableInTouchMode(true);
        coinInput.requestFocus();
        // A coin rate of exactly 10000 allows digits only. Any other rate also allows a decimal
        // point, so input such as 1.5 becomes possible.
        if (WithdrawManager.coinRate == 10000) {
            coinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            coinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // getDialog() is null when the fragment is not hosted as a dialog. Forcing the keyboard
        // visible goes with requestFocus above, so the user can type right away.
        if (getDialog() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
