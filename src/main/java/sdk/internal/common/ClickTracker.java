package sdk.internal.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.anythink.core.common.config.AdInfo;
import com.anythink.core.common.config.AdSourceSelector;
import com.anythink.core.common.config.h;
import com.anythink.core.common.config.i;

/**
 * Handles a click on an offer ad: reports it and opens the offer's landing page.
 */
public class ClickTracker {
    private final Context context;
    private final AdSourceSelector offer;

    public interface ClickCallback {
        void onClickStart();

        void onClickEnd();

        void onDeeplinkResult(boolean isSuccess);
    }

    public ClickTracker(Context context, AdInfo adInfo, AdSourceSelector offer) {
        this.context = context;
        this.offer = offer;
    }

    /** An offer renderer's ad: its offer carries no landing page, so a click is only reported. */
    public ClickTracker(Context context, i adInfo, h offer) {
        this(context, (AdInfo) null, null);
    }

    public void handleClick(AdTrackingInfo info, ClickCallback callback) {
        callback.onClickStart();
        AdTrackingReporter.report(9, offer, info);
        String url = offer == null ? null : offer.getClickUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // no browser
            }
        }
        callback.onClickEnd();
    }
}
