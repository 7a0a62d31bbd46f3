/*
 * Shows a full-screen lottery result popup for one prize config passed in through the fragment
 * arguments. show() packs the config into a Bundle and displays the dialog. onViewCreated reads
 * the config back, picks a background, and shows either a miss image and text or the prize picture
 * with a formatted name and value. A click on the root or on the receive button dismisses it.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;

public class LotteryPrizeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Bundle key shared by show() and onViewCreated; both must use the same key or the config
     * reads back as null and the dialog closes at once.
     */
    private static final String ARG_PRIZE_CONFIG_BEAN = "args_prize_config_bean";

    ViewGroup rootLayout;
    ImageView prizeImage;
    TextView contentText;
    private LotteryPrizeConfigBean prizeConfig;

    /**
     * Passing the config through arguments rather than a field lets the fragment framework restore
     * it if the dialog is recreated.
     */
    public static void show(FragmentManager fm, LotteryPrizeConfigBean prizeConfig) {

        LotteryPrizeDialog dialog = new LotteryPrizeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_PRIZE_CONFIG_BEAN, prizeConfig);
        dialog.setArguments(bundle);
        dialog.show(fm);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_lottery_prize;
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
        // The clicked view id is not checked, so every view registered with this listener (the
        // root and the receive button) closes the dialog.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments or no config there is nothing to show, so the dialog closes before any
        // view lookup and the view fields stay null.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        prizeConfig = getArguments().getParcelable(ARG_PRIZE_CONFIG_BEAN);
        if (prizeConfig == null) {
            dismiss();
            return;
        }
        rootLayout = view.findViewById(R.id.rl_root);
        prizeImage = view.findViewById(R.id.iv_prize_pic);
        contentText = view.findViewById(R.id.tv_prize_content);

        // Target type 2 takes precedence over type 2: a config with targetType 2 and type 2 gets
        // the popup_2 background while still showing the miss content below. Otherwise type 2 gets
        // popup_3, and everything else popup_1.
        int bgResId = R.drawable.to_lt_img_popup_1;
        if (prizeConfig.getTargetType() == 2) {
            bgResId = R.drawable.to_lt_img_pupup_2;
        } else if (prizeConfig.getType() == 2) {
            bgResId = R.drawable.to_lt_img_popup_3;
        }

        rootLayout.setBackgroundResource(bgResId);
        rootLayout.setOnClickListener(this);
        // Type 2 is shown as a miss with a fixed image and text. Other types load the picture from
        // the config URL and fill the format string with the name and the value, which
        // String.valueOf turns into text.
        if (prizeConfig.getType() == 2) {
            prizeImage.setImageResource(R.drawable.to_lt_img_popup_miss);
            contentText.setText(R.string.to_wd_lottery_miss);
        } else {
            new ImageLoader().displayImage(prizeImage, prizeConfig.getPicUrl());
            contentText.setText(getString(R.string.to_wd_lottery_prize_content, prizeConfig.getName(), String.valueOf(prizeConfig.getValue())));
        }
        view.findViewById(R.id.btn_receive).setOnClickListener(this);
    }

}
