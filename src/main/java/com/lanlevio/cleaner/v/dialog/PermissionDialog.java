/*
 * Centered, full-width dialog whose action button starts PActivity, with analytics events at each
 * stage. setupViews sends a shown event. The action sets actionClicked, starts the activity,
 * dismisses and sends an open event. onDismiss sends an abandon event only when the action was not
 * taken.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.statistic.EventBuilder;
import com.lanlevio.cleaner.v.a.PActivity;
import com.lib.common.base.BaseDialogFragment;

public class PermissionDialog extends BaseDialogFragment {

    public static void show(AppCompatActivity activity) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(new PermissionDialog(), "permission_dialog")
                .commitAllowingStateLoss();
    }

    /**
     * Set before dismissAllowingStateLoss, because onDismiss reads it to decide whether to send
     * the abandon event.
     */
    private boolean actionClicked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission_guide;
    }

    @OnClick(R.id.tv_action)
    public void onActionClick() {
        actionClicked = true;
        PActivity.start(getActivity());
        dismissAllowingStateLoss();

        EventBuilder.of("click_permission_detain_open").send();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!actionClicked) {
            // Covers every dismissal other than the action, such as the back key or an outside
            // tap.
            EventBuilder.of("click_permission_detain_abandon").send();
        }
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Sent from setupViews, so it is sent each time the view is built, including after
        // recreation.
        EventBuilder.of("permission_detain_show").send();
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
