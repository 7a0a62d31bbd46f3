/*
 * Reusable alert dialog with a title, a message and one or two buttons, set up through a
 * Serializable Builder. The static show methods store the Builder in fragment arguments and pass
 * the Listener as a plain reference. onViewCreated reads the Builder back, falls back to the host
 * activity as the Listener when none was set, and applies texts, button layout and cancel
 * behaviour. A button click calls the Listener and then dismisses, and onDismiss drops the
 * Listener reference.
 */
package com.to.withdraw.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.dialog.BaseDialogFragment;

import com.to.base.common.DeviceInfo;
import com.to.tosdk.R;

import java.io.Serializable;

public class ToAlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String ARG_BUILDER = "key_builder";
    /**
     * Bound in onViewCreated and null before it runs.
     */
    TextView titleView, tipsView, noView, yesView;
    /**
     * Kept only in memory, not in the arguments, so after re-creation it is null until
     * onViewCreated adopts the host activity, if that implements Listener.
     */
    private Listener listener;
    /**
     * Null until onViewCreated restores it from the arguments, so isCancelableOnTouchOutside
     * reports false before then.
     */
    private Builder builder;

    /**
     * Shorthand for a message-only dialog that can be cancelled.
     */
    public static void show(FragmentManager fragmentManager, String tips, Listener listener) {
        showWithCancelable(fragmentManager, tips, true, listener);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return builder != null && builder.cancelableOutside;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_alert;
    }

    @Override
    public void onClick(View view) {
        // Taps that DeviceInfo.isRapidCall judges too quick after the last one are ignored, so a
        // double tap cannot fire a callback twice.
        if (DeviceInfo.isRapidCall()) {
            return;
        }
        if (view.getId() == R.id.tv_no) {
            // The callback runs before the dialog is dismissed; dismissAllowingStateLoss still
            // works after the host has saved its state, where plain dismiss would throw.
            if (null != listener) {
                listener.onNegativeClick();
            }
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_yes) {
            if (null != listener) {
                listener.onPositiveClick();
            }
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the reference after dismissal stops the fragment from holding the caller, and
        // any later click on this instance finds no callback.
        if (listener != null) {
            listener = null;
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without arguments or a Builder there is nothing to configure, so the dialog closes at
        // once.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        builder = (Builder) getArguments().getSerializable(ARG_BUILDER);
        if (builder == null) {
            dismiss();
            return;
        }
        // A listener passed through show takes priority; the host activity is used only as a
        // fallback.
        if (listener == null) {
            if (activity instanceof Listener) {
                listener = (Listener) activity;
            }
        }
        titleView = view.findViewById(R.id.tv_title);
        tipsView = view.findViewById(R.id.tv_tips);
        noView = view.findViewById(R.id.tv_no);
        noView.setOnClickListener(this);
        yesView = view.findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);
        // A null or empty Builder title falls back to the built-in default title; empty tips or
        // button texts keep whatever the layout defines.
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        } else {
            titleView.setText("温馨提示");
        }
        if (!TextUtils.isEmpty(builder.tips)) {
            tipsView.setText(builder.tips);
        }
        // Hiding the negative button and zeroing the positive button's left margin leaves one
        // button without an offset; the cast needs the layout to give it margin layout params.
        if (builder.showPositiveOnlyFlag) {
            noView.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) yesView.getLayoutParams();
            lp.leftMargin = 0;
            yesView.setLayoutParams(lp);
        } else {
            if (!TextUtils.isEmpty(builder.negativeText)) {
                noView.setText(builder.negativeText);
            }
        }
        if (!TextUtils.isEmpty(builder.positiveText)) {
            yesView.setText(builder.positiveText);
        }
        // One flag controls both back-key and outside-touch cancelling, the latter through
        // isCancelableOnTouchOutside.
        this.setCancelable(builder.cancelableOutside);
        if (!builder.cancelableOutside) {
            // 不可取消时拦截返回键
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the down event of the back key is consumed; returning false lets every
                    // other key through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    return false;
                }
            });
        }


    }

    /**
     * Wraps the message and cancel flag in a Builder and leaves all other fields at their
     * defaults.
     */
    public static void showWithCancelable(FragmentManager fragmentManager, String tips, boolean cancelableOutside, Listener listener) {
        show(fragmentManager, new Builder()
                .setTips(tips)
                .setCancelableOutside(cancelableOutside), listener);
    }

    /**
     * The listener is set before show, so onViewCreated finds it and does not replace it with the
     * host activity.
     */
    public static void show(FragmentManager fragmentManager, Builder builder, Listener listener) {
        ToAlertDialogFragment fragment = new ToAlertDialogFragment();
        fragment.setBuilder(builder);
        fragment.setListener(listener);
        fragment.show(fragmentManager);
    }

    /**
     * Replaces any existing arguments with a new Bundle that holds only the builder.
     */
    public void setBuilder(Builder builder) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_BUILDER, builder);
        setArguments(arguments);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }


    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Serializable so it can be stored in the arguments Bundle; its fields are only Strings and
     * booleans, which serialize as they are.
     */
    public static class Builder implements Serializable {
        private String negativeText;
        private String positiveText;
        private String tips;
        private String title;
        private boolean cancelableOutside;
        private boolean showPositiveOnlyFlag;

        public Builder setCancelableOutside(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * When true, negativeText is ignored because the negative button is hidden.
         */
        public Builder showPositiveOnly(boolean showPositiveOnlyFlag) {
            this.showPositiveOnlyFlag = showPositiveOnlyFlag;
            return this;
        }

        public void showThisDialog(FragmentManager fragmentManager, Listener listener) {
            ToAlertDialogFragment.show(fragmentManager, this, listener);
        }

    }

    public interface Listener {
        void onPositiveClick();

        void onNegativeClick();
    }


}
