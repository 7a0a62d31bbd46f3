/*
 * Holder that carries the caller's context and listener from ActivityAdLoader.loadAd to
 * createLoader and the cache callbacks; the enabled flag comes from the base config.
 */
package implements_.implements_.catch_.adapter;

import android.content.Context;

import com.anythink.core.common.AbstractPlacementConfig;

import ads.sdk.activity.listener.AdEventListener2;

public final class ShowRequest extends AbstractPlacementConfig {
    Context context;
    AdEventListener2 listener;
}
