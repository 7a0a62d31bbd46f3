/*
 * Request bundle that SplashLoader's callbacks read: load context, fetch timeout, and the handler
 * told of the outcome.
 */
package app.splash;

import android.content.Context;

import com.anythink.core.common.AbstractPlacementConfig;

public final class SplashRequest extends AbstractPlacementConfig {
    Context context;
    int timeout;
    SplashTimeoutHandler timeoutHandler;
}
