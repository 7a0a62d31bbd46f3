/*
 * Full-screen confirmation dialog with one action button. Tapping the button dismisses the dialog,
 * finishes the host activity and sends the local "action_wd_exit" broadcast. The back key also
 * closes it, while taps elsewhere on the root reach onClick but match no branch.
 */
package com.to.withdraw.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.BaseDialogFragment;

import com.to.base.common.ScreenUtils;
import com.to.tosdk.R;

public class FeedbackSuccessDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void showDialog(FragmentManager fragmentManager) {
        FeedbackSuccessDialog feedbackSuccessDialog = new FeedbackSuccessDialog();
        feedbackSuccessDialog.show(fragmentManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_withdraw_feedback_success;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_earn_more) {
            dismiss();
            // activity comes from BaseDialogFragment; when it is null the dialog only closes, with
            // no finish and no broadcast.
            if (activity != null) {
                activity.finish();
                // A finishing activity is still a usable Context for LocalBroadcastManager, so the
                // broadcast can go out after the finish request.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_wd_exit"));
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        view.findViewById(R.id.btn_earn_more).setOnClickListener(this);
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
    protected boolean isBackKeyDismissible() {
        return true;
    }


}
