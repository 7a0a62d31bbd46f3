/*
 * Loader built per request by ActivityAdLoader.createLoader that turns a load result into one
 * listener callback: success becomes onAdDismissed and failure becomes onAdShowFailed. After
 * either one, or after clearListener, the listener is dropped so later results do not reach it.
 * Nothing is sent once the inherited cancelled flag is set, and onAdLoaded ignores the loaded
 * data.
 */
package implements_.implements_.catch_.adapter;

import android.content.Context;

import com.anythink.core.common.PlacementLoader;

import ads.sdk.activity.listener.AdEventListener2;
import app.ads.model.AdDataHolder;
import app.ads.core.model.AdError;

public final class AdShowAdapter extends PlacementLoader {
    /**
     * Package-private so that ActivityAdLoader.createLoader can assign it directly.
     */
    AdEventListener2 listener;

    protected AdShowAdapter(Context context) {
        super(context);
    }

    private void setListener(AdEventListener2 listener) {
        this.listener = listener;
    }
    @Override
    public final void clearListener() {
        listener = null;
    }

    @Override
    public final void onLoadSuccess() {
        if (cancelled) return;
        AdEventListener2 l = listener;
        if (l != null) l.onAdDismissed();
        listener = null;
    }

    @Override
    public final void onLoadFail(AdError error) {
        if (cancelled) return;
        AdEventListener2 l = listener;
        if (l != null) l.onAdShowFailed(error);
        listener = null;
    }

    @Override
    public final void onAdLoaded(AdDataHolder data) {
    }
}
