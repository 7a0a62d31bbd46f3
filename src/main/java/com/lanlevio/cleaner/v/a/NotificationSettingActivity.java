/*
 * Shows a single notification toggle whose on/off state lives only in the switchOn field.
 * initAfterLayout styles the status bar, wires the back icon and forces the switch on, and each
 * tap flips the field and swaps the drawable to match. Nothing here stores the choice, so every
 * fresh build of the screen starts from on again.
 */
package com.lanlevio.cleaner.v.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ScreenUtils2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NotificationSettingActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    CommonHeaderView mHeaderView;
    @BindView(R.id.btn_switch)
    ImageView mBtnSwitch;

    /**
     * Source of truth for the icon: every write to it is followed by setImageResource, so the
     * picture and the field stay in step.
     */
    private boolean switchOn;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NotificationSettingActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.btn_switch)
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Flip first, then pick the drawable from the new value, e.g. on becomes off and
        // ic_setting_switch_off is shown.
        switchOn = !switchOn;
        mBtnSwitch.setImageResource(switchOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
        // Reports the tap to the Sensors Data click tracker after the state change.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected void initAfterLayout(@Nullable Bundle savedInstanceState) {
        super.initAfterLayout(savedInstanceState);
        // Colour 0 with alpha 0 leaves the status bar transparent, and light mode then asks for
        // dark status bar icons.
        StatusBarUtil.setColor(this, 0, 0);
        StatusBarUtil.setLightMode(this);
        ScreenUtils2.applyTopInset(this, mHeaderView);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }
        });

        // Runs after the header is wired, so the switch always opens in the on position.
        showSwitchOn();
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    private void showSwitchOn() {
        switchOn = true;
        mBtnSwitch.setImageResource(switchOn ? R.drawable.ic_setting_switch_on : R.drawable.ic_setting_switch_off);
    }
}
