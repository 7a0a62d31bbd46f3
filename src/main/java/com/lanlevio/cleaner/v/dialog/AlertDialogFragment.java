/*
 * Shows a bottom-anchored, full-width confirmation dialog with a title, HTML-formatted tip text
 * and two buttons, configured by DialogBuilder and reporting taps to ButtonCallback. The static
 * show, showCancelable and showWithBuilder entry points create a new fragment, store the builder
 * as JSON in its arguments, attach the callback and display it. setupViews later reads the builder
 * back and replaces only the texts that are non-empty, so the layout's defaults fill the rest. The
 * callback is held only in a field, set before display and cleared on dismiss, so a fragment
 * recreated by the system has no callback.
 */
package com.lanlevio.cleaner.v.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseDialogFragment;
import com.lib.common.utils.GsonUtils;

public class AlertDialogFragment extends BaseDialogFragment {

    /**
     * Argument key under which setBuilder stores the builder as JSON and setupViews reads it back.
     */
    private static final String BUILDER_KEY = "key_builder";
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_tips)
    TextView mTipsTv;
    @BindView(R.id.tv_no)
    TextView mNegativeTv;
    @BindView(R.id.tv_yes)
    TextView mPositiveTv;

    /**
     * Button listener kept only in memory; it is null after onDismiss, so later clicks reach no
     * callback.
     */
    private ButtonCallback callback;
    /**
     * Restored in setupViews; until then, or when deserialization gives null,
     * isCanceledOnTouchOutside returns false.
     */
    private DialogBuilder builder;

    /**
     * Shortcut for showCancelable with cancelable set to true.
     */
    public static void show(FragmentManager manager, String tips, ButtonCallback cb) {
        showCancelable(manager, tips, true, cb);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.CustomBottomDialogAnim;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return builder != null && builder.cancelable;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback = null;
        }
    }

    @OnClick(R.id.tv_no)
    public void onNegativeClick() {
        if (callback != null) {
            callback.onNegativeClick2();
        }
        // Dismisses after the callback returns, whatever it did; allowing state loss lets a click
        // that arrives after the state is saved still close the dialog.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.tv_yes)
    public void onPositiveClick() {
        if (callback != null) {
            callback.onPositiveClick2();
        }
        dismissAllowingStateLoss();
    }

    public static void showCancelable(FragmentManager manager, String tips, boolean cancelable, ButtonCallback cb) {
        DialogBuilder builder = new DialogBuilder().setTips(tips).setCancelable2(cancelable);
        showWithBuilder(manager, builder, cb);
    }

    public static void showWithBuilder(FragmentManager manager, DialogBuilder builder, ButtonCallback callback) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setBuilder(builder);
        dialog.setCallback(callback);
        dialog.display(manager);
    }

    /**
     * Replaces the whole argument bundle with one holding only the builder JSON, so it belongs
     * before display.
     */
    public void setBuilder(DialogBuilder builder) {
        Bundle args = new Bundle();
        args.putString(BUILDER_KEY, GsonUtils.toJson2(builder));
        setArguments(args);
    }

    public void setCallback(ButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void setupViews(View view) {
        Bundle args = getArguments();
        // Needs the arguments set by setBuilder; if the JSON yields null, the layout texts and the
        // default cancel behaviour stay unchanged.
        builder = GsonUtils.fromJson2(args.getString(BUILDER_KEY), DialogBuilder.class);
        if (builder == null) {
            return;
        }
        if (!TextUtils.isEmpty(builder.title)) {
            mTitleTv.setText(builder.title);
        }
        if (!TextUtils.isEmpty(builder.tips)) {
            // Tips are parsed as HTML, so inline markup is rendered, while plain text shows as
            // written.
            mTipsTv.setText(Html.fromHtml(builder.tips));
        }
        if (!TextUtils.isEmpty(builder.negativeText)) {
            mNegativeTv.setText(builder.negativeText);
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            mPositiveTv.setText(builder.positiveText);
        }
        // Back press follows builder.cancelable; outside taps follow it too, through
        // isCanceledOnTouchOutside.
        setCancelable(builder.cancelable);
    }

    /**
     * Plain value holder turned into JSON by GsonUtils through its fields. Each setter returns
     * this for chaining, and show passes this builder to showWithBuilder.
     */
    public static class DialogBuilder {
        private String title, tips, positiveText, negativeText;
        /**
         * Defaults to true, so a builder that never calls setCancelable2 gives a dialog that back
         * and outside taps can dismiss.
         */
        private boolean cancelable = true;

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public void show(FragmentManager manager, ButtonCallback callback) {
            showWithBuilder(manager, this, callback);
        }
    }

    /**
     * Both methods have empty bodies, so callers override only the button they care about.
     */
    public static class ButtonCallback {
        public void onPositiveClick2() {
        }

        public void onNegativeClick2() {
        }
    }
}
