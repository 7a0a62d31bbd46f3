/*
 * Shows a withdrawal failure as a dialog fragment whose text depends on the error code.
 * showErrorDialog packs code, message and config bean into fragment arguments; onViewCreated reads
 * them back, closes at once if arguments or bean are missing, then picks the text: code 100100
 * uses the bean's gone and reset messages, 100017 uses withdrawGoneMsg from AdConfig when loaded,
 * and other codes show the message as passed. The code is kept in errorCode so onClick can log a
 * matching event after the earn-more button closes the dialog and broadcasts "action_wd_exit".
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

import com.to.base.common.ScreenUtils;
import com.to.base.common.TextFormat;
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.base.network2.WithdrawConfigBean;
import com.to.tosdk.R;
import app.activity.config.AdConfig;
import app.dialog.BaseDialogFragment;
import app.user.info.UserInfoManager;

public class WithdrawErrorDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_ERROR_CODE = "args_error_code";
    private static final String ARG_ERROR_MSG = "args_error_msg";
    private static final String ARG_CONFIG_BEAN = "args_config_bean";
    /**
     * Set in onViewCreated and read in onClick, so clicks rely on the view having been created.
     */
    private int errorCode;

    public static void showErrorDialog(FragmentManager fragmentManager, int errorCode,
                                       String errorMsg, WithdrawConfigBean configBean) {
        WithdrawErrorDialog dialog = new WithdrawErrorDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_ERROR_CODE, errorCode);
        args.putString(ARG_ERROR_MSG, errorMsg);
        // Stored as Serializable and cast back to WithdrawConfigBean in onViewCreated.
        args.putSerializable(ARG_CONFIG_BEAN, configBean);
        dialog.setArguments(args);
        dialog.show(fragmentManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_error_msg;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_earn_more) {
            dismiss();
            // The broadcast goes through the LocalBroadcastManager, so only receivers in this app
            // process hear "action_wd_exit".
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            String eventId = null;
            // Only 100100 and 100017 have an event id; any other code dismisses and broadcasts
            // without logging.
            if (errorCode == 100100) {
                eventId = "1000000016";
            } else if (errorCode == 100017) {
                eventId = "1000000017";
            }
            if (eventId != null) {
                EventParams eventParams = new EventParams.Builder()
                        .setEventId(eventId)
                        .build();
                ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
            }
        } else if (id == R.id.ll_root) {
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments there is nothing to show, so the fragment closes at once.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        errorCode = getArguments().getInt(ARG_ERROR_CODE);
        String errorMsg = getArguments().getString(ARG_ERROR_MSG);
        WithdrawConfigBean configBean = (WithdrawConfigBean) getArguments().getSerializable(ARG_CONFIG_BEAN);
        // The bean is required even for codes that never read it.
        if (configBean == null) {
            dismiss();
            return;
        }
        // The root view gets this listener, but onClick only dismisses when its id is ll_root.
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        // rl_content matches no branch in onClick, so taps on the content are taken and do
        // nothing.
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        TextView tvLimits = view.findViewById(R.id.tv_limits);
        TextView tvRunOut = view.findViewById(R.id.tv_run_out);
        if (errorCode == 100100) {
            errorMsg = configBean.getGoneMessage();
            // The bean's reset text wins; an empty one falls back to the built-in limits string.
            tvLimits.setText(!TextUtils.isEmpty(configBean.getGoneResetMessage()) ?
                    configBean.getGoneResetMessage() : getString(R.string.to_wd_one_rmb_limits));
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000010")
                    .setParam1(configBean.getIncome())
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else if (errorCode == 100017) {
            if (AdConfig.getWithdrawConfig() != null) {
                errorMsg = AdConfig.getWithdrawConfig().withdrawGoneMsg;
            }
            EventParams eventParams = new EventParams.Builder()
                    .setEventId("1000000011")
                    .build();
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        }
        // The message is parsed as HTML, so markup in server text is rendered rather than shown
        // raw.
        tvRunOut.setText(TextFormat.fromHtml(errorMsg));
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getHeight() {
        return ScreenUtils.screenHeight;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
