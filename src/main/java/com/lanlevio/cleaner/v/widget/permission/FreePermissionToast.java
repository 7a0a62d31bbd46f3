/*
 * Shows a countdown tip starting at 3, re-rendering an HTML-formatted string resource with the
 * current count on each tick until it reaches zero. The countdown starts as soon as the view is
 * constructed, from initView.
 */
package com.lanlevio.cleaner.v.widget.permission;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;

public class FreePermissionToast extends FrameLayout {

    private TextView tipsView;

    private int remainingSeconds = 3;

    public FreePermissionToast(@NonNull Context context) {
        this(context, null);
    }

    public FreePermissionToast(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Each run lowers the count by one and posts itself again until it reaches zero, so ticks are 900 ms apart rather
     * than a full second.
     */
    private Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // From 3 the text shows 2, 1 and 0 at about 900, 1800 and 2700 ms; nothing more is
            // posted once 0 is shown.
            remainingSeconds--;
            updateText();
            if (remainingSeconds > 0) {
                tipsView.postDelayed(this, 900);
            }
        }
    };

    private void updateText() {
        tipsView.setText(Html.fromHtml(
                getContext().getString(R.string.free_guide_toast_tips, remainingSeconds)));
    }

    private void initView() {
        inflate(getContext(), R.layout.view_free_permission_toast, this);
        tipsView = findViewById(R.id.tv_tips);
        updateText();
        // Posted through tipsView so the ticks run on the UI thread that owns the text view.
        tipsView.postDelayed(tickTask, 900);
    }

}
