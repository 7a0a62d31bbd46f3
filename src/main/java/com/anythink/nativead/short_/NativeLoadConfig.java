/*
 * Carries the caller's callback and context from NativeAdManager.load into the loader and result
 * handlers.
 */
package com.anythink.nativead.short_;

import android.content.Context;

import com.anythink.core.common.AbstractPlacementConfig;
import com.anythink.nativead.api.NativeLoadCallback;

public final class NativeLoadConfig extends AbstractPlacementConfig {
    NativeLoadCallback callback;
    Context context;
}
