/*
 * Base permission row: after inflation it fills the icon, title and description from the
 * subclass's RuleEntry, and marks itself done if the permission is already granted. A click sets
 * pending, shows the spinner, and either runs the subclass action or, if already granted, reports
 * through the callback. The host then calls scheduleRecheck, which for a pending visible row
 * re-checks after 2000 ms through HandlerUtils and updates the label; cancelRecheck removes that
 * queued task.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.RuleEntry;
import com.lib.common.utils.HandlerUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BasePermissionView extends FrameLayout implements View.OnClickListener {

    ImageView iconView;
    TextView titleView;
    TextView descView;
    TextView actionView;
    ProgressBar progressBar;
    RuleEntry permissionData;
    PermissionCallback callback;
    /**
     * True from a click until the recheck runs; scheduleRecheck does nothing while it is false.
     */
    boolean pending = false;

    public BasePermissionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void performAction();

    protected abstract RuleEntry getPermissionData();

    public abstract boolean isPermissionGranted();

    public void cancelRecheck() {
        HandlerUtils.removeCallbacks(recheckTask);
    }

    private Runnable recheckTask = new Runnable() {
        @Override
        public void run() {
            // When granted, the row shows 已修复, drops the spinner and disables itself so it takes
            // no more clicks. Otherwise INVISIBLE keeps the spinner's layout space and the row is
            // re-enabled for another try.
            if(isPermissionGranted()){
                actionView.setText("已修复");
                progressBar.setVisibility(GONE);
                actionView.setSelected(true);
                if(callback != null){
                    callback.onPermissionChanged();
                }
                setEnabled(false);
            }else{
                actionView.setText("待修复");
                progressBar.setVisibility(INVISIBLE);
                setEnabled(true);
            }
            pending = false;
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        pending = true;
        actionView.setText("");
        progressBar.setVisibility(VISIBLE);
        if (!isPermissionGranted()) {
            // Disabled while the external action runs so repeated taps don't launch it twice; only
            // the recheck enables the row again.
            setEnabled(false);
            performAction();
        } else {
            // When already granted and no callback is set, the text stays empty and the spinner
            // stays shown until a recheck.
            if (callback != null) {
                progressBar.setVisibility(GONE);
                actionView.setSelected(true);
                actionView.setText("已修复");
                callback.onPermissionChanged();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // getPermissionData runs before inflation, so subclasses must not touch child views there.
        // Its three values are used as a drawable id and two string resource ids.
        permissionData = getPermissionData();
        inflate(getContext(), R.layout.item_permission, this);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        actionView = findViewById(R.id.tv_action);
        progressBar = findViewById(R.id.progress_bar);

        iconView.setImageResource(permissionData.ruleType);
        titleView.setText(permissionData.minSize);
        descView.setText(permissionData.maxSize);
        setOnClickListener(this);

        if (isPermissionGranted()) {
            actionView.setSelected(true);
            actionView.setText("已修复");
            setEnabled(false);
        }
    }

    public void setPermissionCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void scheduleRecheck() {
        if (pending && getVisibility() == VISIBLE) {
            // Removing before posting leaves a single queued task, which fires 2000 ms after the
            // last call.
            HandlerUtils.removeCallbacks(recheckTask);
            HandlerUtils.postDelayed(recheckTask, 2000);
        }
    }

    public interface PermissionCallback {
        void onPermissionChanged();
    }

}
