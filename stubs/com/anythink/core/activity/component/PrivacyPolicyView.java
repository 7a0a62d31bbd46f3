// Stand-in for the Anythink mediation SDK (com.anythink): its GDPR consent page. The stand-in fetches
// no page: it names the policy URL and offers agree / disagree, and reports the page ready
// (onPageLoaded), a page that cannot be shown (onPageLoadFail), and the chosen consent level
// (onLevelSelect: 0 agree, 1 not).
package com.anythink.core.activity.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.StandInAds;

public class PrivacyPolicyView extends LinearLayout {
    private final TextView text;
    private ResultCallbackListener listener;

    public interface ResultCallbackListener {
        void onPageLoadFail();

        void onPageLoaded();

        void onLevelSelect(int level);
    }

    public PrivacyPolicyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        text = new TextView(context);
        addView(text);
        addView(choice(context, "Agree", 0));
        addView(choice(context, "Disagree", 1));
    }

    private Button choice(Context context, String label, final int level) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLevelSelect(level);
                }
            }
        });
        return button;
    }

    public void setResultCallbackListener(ResultCallbackListener listener) {
        this.listener = listener;
    }

    /** Shows the policy page at the URL. */
    public void loadPolicyUrl(final String url) {
        text.setText("Privacy policy: " + url);
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    listener.onPageLoadFail();
                } else {
                    listener.onPageLoaded();
                }
            }
        });
    }

    /** Releases the page. */
    public void destroy() {
        listener = null;
    }
}
