/*
 * Full-screen dialog shown when game progress is not enough to withdraw, with analytics events
 * chosen by an index. show stores the index in fragment arguments. onViewCreated fills four texts
 * from the withdraw config when they are non-empty, or from resources otherwise, restores keyIndex
 * and reports a display event. The action button dismisses, sends the local "action_wd_exit"
 * broadcast and reports a click event; the event ids for both display and click depend on whether
 * keyIndex is zero.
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
import com.to.base.network2.EventParams;
import com.to.base.network2.ServerApi;
import com.to.tosdk.R;

/**
 * 游戏进度不足时的提现提示弹窗
 */
public class GameNotEnoughDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String ARG_KEY_INDEX = "args_key_index";
    /**
     * Set in onViewCreated and read by onClick to pick the click event, so it is only correct once
     * the view has been created.
     */
    private int keyIndex;

    public static void show(FragmentManager fragmentManager, int keyIndex) {
        GameNotEnoughDialog gameNotEnoughDialog = new GameNotEnoughDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_KEY_INDEX, keyIndex);
        gameNotEnoughDialog.setArguments(bundle);
        gameNotEnoughDialog.show(fragmentManager);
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
        if (view.getId() == R.id.btn_earn_more) {
            dismiss();
            LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("action_wd_exit"));
            // Index 0 maps to one id and every other value to the other. For example, 0 gives
            // "1000000012", while 1 or 5 give "1000000013".
            String eventId = keyIndex == 0 ? "1000000012" : "1000000013";
            EventParams eventParams = new EventParams.Builder()
                    .setEventId(eventId)
                    .build();
            // Sent with a null callback, so its result is not observed, and the dismiss and
            // broadcast above do not wait for it.
            ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
        } else if (view.getId() == R.id.ll_root) {
            dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        String notEnoughTip = getString(R.string.to_wd_sorry_not_enough);
        String tipsText = getString(R.string.to_wd_game_tips);
        String fullTipsText = getString(R.string.to_wd_full_tips);
        String btnEarnMoreText = getString(R.string.to_wd_earn_more_first);
        // Overrides apply per field: an empty or missing config string keeps its resource default.
        if (AdConfig.getWithdrawConfig() != null) {
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().balanceNotEnoughTitle)) {
                notEnoughTip = AdConfig.getWithdrawConfig().balanceNotEnoughTitle;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().balanceNotEnoughSubTitle)) {
                tipsText = AdConfig.getWithdrawConfig().balanceNotEnoughSubTitle;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().balanceNotEnoughText)) {
                fullTipsText = AdConfig.getWithdrawConfig().balanceNotEnoughText;
            }
            if (!TextUtils.isEmpty(AdConfig.getWithdrawConfig().balanceNotEnoughBtn)) {
                btnEarnMoreText = AdConfig.getWithdrawConfig().balanceNotEnoughBtn;
            }
        }
        ((TextView) view.findViewById(R.id.tv_not_enough)).setText(notEnoughTip);
        ((TextView) view.findViewById(R.id.tv_tips_title)).setText(tipsText);
        ((TextView) view.findViewById(R.id.tv_tips)).setText(fullTipsText);
        ((TextView) view.findViewById(R.id.btn_earn_more)).setText(btnEarnMoreText);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
        view.findViewById(R.id.rl_content).setOnClickListener(this);
        // Missing arguments fall back to index 0, the same value getInt returns for a missing key.
        keyIndex = getArguments() != null ? getArguments().getInt(ARG_KEY_INDEX) : 0;
        String eventId = keyIndex == 0 ? "1000000006" : "1000000007";
        EventParams eventParams = new EventParams.Builder()
                .setEventId(eventId)
                .build();
        // Runs every time the view is created, so re-creating the fragment reports the display
        // event again.
        ServerApi.doDotAction(UserInfoManager.getInstance().getToken(), eventParams, null);
    }


}
