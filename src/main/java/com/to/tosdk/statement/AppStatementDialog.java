/*
 * Shows the app statement consent dialog. It fills the title with the app label, turns the user
 * agreement and privacy policy phrases into links that open a web view, and reports user choices
 * through the static pendingCallback. Agree sends onResult(true) and clears the callback. Disagree
 * sends onDisagree, keeps the callback and opens AppStatementRetainDialog, which reads the same
 * static field. AppStatementHelper installs the callback with setCallback before it calls display,
 * and it supplies the layout override, link URLs and detail text.
 */
package com.to.tosdk.statement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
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

public class AppStatementDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * This field is shared with AppStatementRetainDialog. Whichever dialog delivers the final
     * result sets it to null, so a later click finds no listener to report to.
     */
    public static AppStatementCallback pendingCallback;

    public static void display(FragmentManager fragmentManager) {
        new AppStatementDialog().show(fragmentManager);
    }

    @Override
    protected int getLayoutId() {
        // A positive layout id from AppStatementHelper replaces the built-in layout, and 0 (the
        // unset default) falls back to it. A custom layout still needs the btn_agree,
        // btn_disagree, tv_title, tv_statement_jump and tv_detail ids that are looked up below.
        return AppStatementHelper.statementLayoutRes > 0 ? AppStatementHelper.statementLayoutRes : R.layout.to_dialog_app_statement;
    }

    @Override
    public void onClick(View v) {
        // A click for which DeviceInfo.isRapidCall reports true is dropped before any callback
        // runs.
        if (DeviceInfo.isRapidCall()) {
            return;
        }
        if (v.getId() == R.id.btn_agree) {
            if (pendingCallback != null) {
                pendingCallback.onResult(true);
                pendingCallback = null;
            }
            dismiss();
        } else if (v.getId()==R.id.btn_disagree){
            // The callback is not cleared here, because the retain dialog opened next delivers the
            // final onResult or onClose through it.
            if (pendingCallback != null) {
                pendingCallback.onDisagree();
            }
            AppStatementRetainDialog.display(getFragmentManager());
            dismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingCallback != null) {
            pendingCallback.onShow();
        }
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);
        // 设置标题
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // labelRes is 0 when the application label is not a string resource. In that case the
        // title is formatted with an empty name.
        int labelRes = activity.getApplicationInfo().labelRes;
        String appName = labelRes != 0 ? getString(labelRes) : "";
        tvTitle.setText(getString(R.string.to_app_statement_title,appName));

        TextView tvStatementJump = view.findViewById(R.id.tv_statement_jump);
        String tip = getString(R.string.to_wd_statement_jump);
        SpannableString spannableString = new SpannableString(tip);
        String agreementText = getString(R.string.to_user_agreement);
        String privacyText = getString(R.string.to_privacy_policy);
        // Both link phrases must occur in tip, because indexOf returns -1 otherwise and setSpan
        // rejects a negative start. Only the first occurrence of each phrase becomes a link.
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
        // The transparent highlight hides the flash when a link is tapped. LinkMovementMethod is
        // what lets the ClickableSpans receive taps.
        tvStatementJump.setHighlightColor(Color.TRANSPARENT);
        tvStatementJump.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvDetail = view.findViewById(R.id.tv_detail);
        String detailText = AppStatementHelper.getDetailText();
        // Detail text from the server config or from init is used first. When both are empty, the
        // built-in statement text is formatted with the app name.
        tvDetail.setText(TextUtils.isEmpty(detailText) ? getString(R.string.to_wd_statement_full, appName) : detailText);
    }

    public static void setCallback(AppStatementCallback callback) {
        pendingCallback = callback;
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
        // Pressing back dismisses the dialog, and this class sends no result or onDismiss on that
        // path.
        return true;
    }
}
