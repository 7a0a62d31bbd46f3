/*
 * Dialog that shows the red packet withdrawal requirements for one config entry and submits the
 * withdrawal. show puts the config into the fragment arguments, and onViewCreated reads it back.
 * It then fills in the balances, the remaining count and progress bars for the login-day and level
 * requirements, and wires up the clicks. submitWithdraw rechecks the same requirements against
 * UserInfoManager and WithdrawManager.userLevel before calling the server, and reports the outcome
 * through WithdrawManager.withdrawListener.
 */
package app.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.to.base.common.DeviceInfo;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import com.to.withdraw.widget.ProgressView;

import app.lottery.ui.WxLoginActivity;
import app.activity.ActivityStackManager;
import app.dialog.BaseDialogFragment;
import app.user.info.UserInfoManager;
import app.withdraw.WithdrawManager;

public class RedPacketWithdrawDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARG_CONFIG_BEAN = "args_config_bean";
    /**
     * Read from the arguments in onViewCreated; it is null until then, which submitWithdraw guards
     * against.
     */
    private WithdrawConfigBean config;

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
        return R.layout.to_dialog_withdraw2_red_packet;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only two ids are handled; a click on any other registered view, such as rl_content, has
        // no effect.
        if (R.id.rl_root == i) {
            dismiss();
        } else if (R.id.btn_wd_now == i) {
            submitWithdraw();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the config there is nothing to render, so the dialog closes at once whether the
        // arguments or the bean are missing.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        config = (WithdrawConfigBean) getArguments().getSerializable(ARG_CONFIG_BEAN);
        if (config == null) {
            dismiss();
            return;
        }
        // The value from getLevel is what is shown and checked as the login-day count.
        int loginDays = UserInfoManager.getInstance().getLevel();
        int sysUserLevel = WithdrawManager.userLevel;

        TextView tvCardBalance = view.findViewById(R.id.tv_card_balance);
        tvCardBalance.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getAmount())));

        TextView tvRedPacketBalance = view.findViewById(R.id.tv_red_packet_balance);
        tvRedPacketBalance.setText(getString(R.string.to_wd_x_rmb, String.valueOf(UserInfoManager.getInstance().getAmountYuan())));

        TextView tvLimitLeft = view.findViewById(R.id.tv_limit_left);
        // A negative left count leaves this text as the layout set it.
        if (config.getLeftCount() >= 0) {
            tvLimitLeft.setText(getString(R.string.to_wd2_limit_left, config.getLeftCount()));
        }

        TextView tvSignInLimit = view.findViewById(R.id.tv_sign_in_limit);
        tvSignInLimit.setText(getString(R.string.to_wd2_sign_in_limit, config.getLoginDay(), loginDays));
        ProgressView pvSignIn = view.findViewById(R.id.pv_sign_in);
        // Progress is capped at 1 once the requirement is met. Otherwise the float casts avoid
        // integer division: 3 of 7 days gives about 0.43 instead of 0.
        if (loginDays >= config.getLoginDay()) {
            pvSignIn.setCurrentPercent(1);
        } else {
            pvSignIn.setCurrentPercent((float) loginDays / (float) config.getLoginDay());
        }

        TextView tvLevelLimit = view.findViewById(R.id.tv_level_limit);
        tvLevelLimit.setText(getString(R.string.to_wd2_level_limit, config.getUserLevel(), sysUserLevel));
        ProgressView pvLevel = view.findViewById(R.id.pv_level);
        // Capped the same way as the sign-in bar; for example, level 2 against a required 5 gives
        // 0.4.
        if (sysUserLevel >= config.getUserLevel()) {
            pvLevel.setCurrentPercent(1);
        } else {
            pvLevel.setCurrentPercent((float) sysUserLevel / (float) config.getUserLevel());
        }

        TextView tvAmount = view.findViewById(R.id.tv_amount);
        tvAmount.setText(getString(R.string.to_wd_x_rmb, config.getIncome()));

        view.findViewById(R.id.btn_wd_now).setOnClickListener(this);
        // Giving rl_content a listener makes it consume its own taps, so they do not reach the
        // root view.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        view.setOnClickListener(this);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns: network, red
     * packet balance against the income, login days, user level, then credentials.
     */
    private void submitWithdraw() {
        if (config == null) {
            return;
        }
        boolean network = MachineUtils.isNetworkAvailable(ActivityStackManager.getApplication());
        if (!network) {
            ToastUtils.show(R.string.to_wd_network_error);
            return;
        }
        int loginDays = UserInfoManager.getInstance().getLevel();
        int sysUserLevel = WithdrawManager.userLevel;
        double userRedPacket = UserInfoManager.getInstance().getAmountYuan();
        double needRedPacket = DeviceInfo.parseDoubleSafe(config.getIncome());
        if (userRedPacket < needRedPacket) {
            ToastUtils.show("红包余额不足");
            return;
        }

        if (loginDays < config.getLoginDay()) {
            ToastUtils.show("登录天数不够");
            return;
        }

        if (sysUserLevel < config.getUserLevel()) {
            ToastUtils.show("用户等级不够");
            return;
        }

        // Missing credentials open the login activity instead of sending the request, so the user
        // must tap again after logging in.
        boolean valid = UserInfoManager.getInstance().hasValidCredentials();
        if (!valid) {
            ToastUtils.show(R.string.to_wd_toast_login);
            WxLoginActivity.launch(getActivity());
            return;
        }
        // The level sent is the caller-supplied WithdrawManager.userLevel, not a value from
        // UserInfoManager.
        ServerApi.doWithdrawApplyByThere(
                config.getId(),
                config.getIncome(),
                UserInfoManager.getInstance().getToken(),
                UserInfoManager.getInstance().getUserInfo().getWechatOpenId(),
                sysUserLevel,
                3,
                new Callback2<String>() {
                    @Override
                    public void onSuccess2(int statusCode, String response) {
                        if (WithdrawManager.withdrawListener != null) {
                            // The amount left is computed locally from the cached balance, not
                            // from the response: a balance of 10.5 with income "5" reports
                            // onSuccess(5.0, 5.5).
                            float value = DeviceInfo.parseFloatSafe(config.getIncome());
                            WithdrawManager.withdrawListener.onSuccess(value,
                                    (float) (UserInfoManager.getInstance().getAmountYuan() - value));
                        }
                        ToastUtils.show("提现申请成功");
                        dismiss();
                        LocalBroadcastManager.getInstance(ActivityStackManager.getApplication()).sendBroadcast(new Intent("action_wd_apply_success"));
                    }

                    @Override
                    public void onFailure3(int errorCode, String errorMsg) {
                        if (WithdrawManager.withdrawListener != null) {
                            WithdrawManager.withdrawListener.onFailure(errorMsg);
                        }
                        ToastUtils.show(errorMsg);
                        // The dialog also closes on failure, so the user must reopen it to retry.
                        dismiss();
                    }
                });
    }

    /**
     * The bean goes into the arguments rather than a field, so it is restored when the fragment is
     * recreated.
     */
    public static void show(FragmentManager manager, WithdrawConfigBean bean) {
        RedPacketWithdrawDialog dialog = new RedPacketWithdrawDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_CONFIG_BEAN, bean);
        dialog.setArguments(bundle);
        dialog.show(manager);
    }
}
