/*
 * Shows the follow-up dialog that opens after the user declines the app statement, giving the user
 * a second chance to agree. It reuses AppStatementDialog.pendingCallback, which the first dialog
 * leaves in place on disagree. Agree sends onResult(true); close sends onClose and then finishes
 * the host activity. Both buttons clear the field, so only one final result is delivered. The text
 * carries the same two links as the first dialog, and they open the URLs from AppStatementHelper.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.DeviceInfo;
import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;
import app.webview.WebViewActivity;

public class AppStatementRetainDialog extends BaseDialogFragment implements View.OnClickListener {

    public static void display(FragmentManager fragmentManager) {
        new AppStatementRetainDialog().show(fragmentManager);
    }

    @Override
    protected int getLayoutId() {
        // A positive retainLayoutRes from AppStatementHelper replaces the built-in layout. A
        // custom layout must still provide btn_agree, btn_close and tv_statement_jump.
        return AppStatementHelper.retainLayoutRes > 0 ? AppStatementHelper.retainLayoutRes : R.layout.to_dialog_app_statement_retain;
    }

    @Override
    public void onClick(View v) {
        // A tap for which DeviceInfo.isRapidCall reports true is ignored before any callback runs.
        if (DeviceInfo.isRapidCall()) {
            return;
        }
        if (v.getId() == R.id.btn_agree) {
            if (AppStatementDialog.pendingCallback != null) {
                AppStatementDialog.pendingCallback.onResult(true);
                AppStatementDialog.pendingCallback = null;
            }
            dismiss();
        } else if (v.getId() == R.id.btn_close) {
            if (AppStatementDialog.pendingCallback != null) {
                // When AppStatementHelper set the callback, this call is forwarded to both the
                // parked and the per-call callbacks, and no agreement is saved.
                AppStatementDialog.pendingCallback.onClose();
                AppStatementDialog.pendingCallback = null;
            }
            dismiss();
            // The null check covers a dialog that is no longer attached. Otherwise the host
            // activity is finished after the dialog is dismissed.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        TextView tvStatementJump = view.findViewById(R.id.tv_statement_jump);
        // The retain text must contain both link phrases, because indexOf returning -1 would give
        // setSpan a negative start.
        String tip = getString(R.string.to_wd_statement_retain);
        SpannableString spannableString = new SpannableString(tip);
        String agreementText = getString(R.string.to_user_agreement);
        String privacyText = getString(R.string.to_privacy_policy);
        int agreementStart = tip.indexOf(agreementText);
        int privacyStart = tip.indexOf(privacyText);
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openLink(AppStatementHelper.getUserAgreementUrl(), getString(R.string.to_user_agreement));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF188BFF);
            }
        };
        spannableString.setSpan(agreementSpan, agreementStart, agreementStart + agreementText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openLink(AppStatementHelper.getPrivacyPolicyUrl(), getString(R.string.to_privacy_policy));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xFF188BFF);
            }
        };
        spannableString.setSpan(policySpan, privacyStart, privacyStart + privacyText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvStatementJump.setText(spannableString);
        tvStatementJump.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod makes the spans tappable, and the transparent highlight hides the
        // flash when a link is tapped.
        tvStatementJump.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    private void openLink(String url, String title) {
        WebViewActivity.startWithZoom(activity, url, title, true);
    }

    @Override
    protected float getDimAmount() {
        return 0.7f;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isBackKeyDismissible() {
        // Pressing back dismisses this dialog without a callback from this class, so
        // pendingCallback stays set.
        return true;
    }
}
