package com.anythink.nativead.short_;

import android.content.Context;

import com.anythink.core.common.AbstractPlacementConfig;
import com.anythink.nativead.api.int__2;

/**
 * Carries the context and callback through the base load call so the adapter and result handlers
 * can read them back.
 */
public final class NativeLoadConfig extends AbstractPlacementConfig {
    int__2 callback;
    Context context;
}
