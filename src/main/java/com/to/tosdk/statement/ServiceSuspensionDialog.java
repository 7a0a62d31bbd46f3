/*
 * Shows a notice dialog whose message comes from the server config's notice text and is rendered
 * as HTML. It wires no buttons and reports nothing back.
 */
package com.to.tosdk.statement;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.tosdk.R;

import app.dialog.BaseDialogFragment;
import app.sdk.internal.AppConfigLoader;

public class ServiceSuspensionDialog extends BaseDialogFragment {

    public static void display(FragmentManager fragmentManager) {
        // Unlike the statement dialogs, this dialog is shown through showInternal, with false as
        // the second argument.
        new ServiceSuspensionDialog().showInternal(fragmentManager, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_service_suspension;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvNotice = view.findViewById(R.id.tv_notice);
        String noticeText = AppConfigLoader.appConfig != null ? AppConfigLoader.appConfig.getNoticeText() : null;
        // When the config is null or the notice is empty, tv_notice keeps the text from the
        // layout.
        if (!TextUtils.isEmpty(noticeText)) {
            // Html.fromHtml turns tags in the notice into styled text instead of showing them
            // literally.
            tvNotice.setText(Html.fromHtml(noticeText));
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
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
        return true;
    }
}
