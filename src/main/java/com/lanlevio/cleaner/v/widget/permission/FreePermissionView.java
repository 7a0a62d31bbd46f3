/*
 * Permission row for an accessibility service: the permission counts as granted when FreeService
 * is enabled. The action opens the accessibility settings and then, 200 ms later, starts FGA using
 * the view's context. A main-looper handler owns that delayed start, so cancelRecheck cancels it
 * along with the base recheck.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.free.FreeHelper;
import com.lanlevio.cleaner.function.free.FreeService;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.model.RuleEntry;
import com.lanlevio.cleaner.v.a.FGA;
import com.lib.common.base.BaseApplication;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FreePermissionView extends BasePermissionView {

    private Handler handler = new Handler(Looper.getMainLooper());

    public FreePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performAction() {
        FreeHelper.openAccessibilitySettings(BaseApplication.getInstance());
        // The delay orders the FGA start after the settings launch request.
        handler.postDelayed(openAccessibilityTask, 200);
    }

    private Runnable openAccessibilityTask = new Runnable() {
        @Override
        public void run() {
            // The view's context must be an Activity; any other context throws ClassCastException
            // here.
            FGA.start((Activity) getContext());
        }
    };

    @Override
    protected RuleEntry getPermissionData() {
        return new RuleEntry(
                R.drawable.ic_permission_rubbish,
                R.string.home_permission_free_title,
                R.string.home_permission_free_desc);
    }

    @Override
    public void cancelRecheck() {
        super.cancelRecheck();
        // Also drops a queued FGA start, so nothing is launched after the host cancels.
        handler.removeCallbacks(openAccessibilityTask);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The base click runs first and decides whether performAction runs; the analytics event is
        // sent afterwards on every click.
        super.onClick(v);
        EventBuilder.of("click_permission_accessibility_assistance").send();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean isPermissionGranted() {
        return FreeHelper.isServiceEnabled(FreeService.class, BaseApplication.getInstance());
    }

}
