package implements_.implements_.catch_.adapter;

import android.content.Context;

import com.anythink.core.common.native__2;

import ads.sdk.activity.listener.AdEventListener2;

/**
 * Carries the context, listener and flag from loadAd to the adapter built in short__8.
 */
public final class ShowRequest extends native__2 {
    Context context;
    AdEventListener2 listener;
}
